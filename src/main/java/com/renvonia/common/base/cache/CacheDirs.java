/*
 * Resolves and manages five directory paths for resources, downloads, temporary files, data, and
 * resources kept under data. init must run first, because it sets every path and then creates the
 * directories. Until then the fields are null and any new File(path) call throws. The clear, size
 * and file helpers then build java.io.File objects from these paths and pass them to FileUtils.
 * CacheManager holds two instances, one that may use external storage and one that always uses
 * internal storage.
 */
package com.renvonia.common.base.cache;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.StringUtils;

import java.io.File;

/**
 * 缓存目录，分别有使用缓存文件，下载的文件和数据存储目录
 */
public class CacheDirs {
    private String resourceDir;
    private String downloadDir;
    private String dataDir;
    private String dataResourceDir;
    private String tempDir;

    /**
     * Covers only the disposable directories (resource, download and temp) and leaves dataDir and
     * dataResourceDir untouched.
     */
    public void clearResources() {
        FileUtils.clearDirectory(new File(resourceDir));
        FileUtils.clearDirectory(new File(downloadDir));
        FileUtils.clearDirectory(new File(tempDir));
    }

    /**
     * Because dataResourceDir lives inside dataDir, this also clears the data resources.
     */
    public void clearDataDir() {
        FileUtils.clearDirectory(new File(dataDir));
    }

    /**
     * 删除指定的下载文件
     *
     * @param id 下载文件id
     */
    public boolean deleteDownload(@NonNull String id) {
        // Any exception from the delete is caught and reported as false, so callers never see the
        // cause.
        try {
            FileUtils.deleteFile(new File(downloadDir, id));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * These paths are usable only after init has assigned them. CacheManager calls this again
     * after each clear so that the directories exist once more.
     */
    public void createAllDirs() {
        FileUtils.createDirectory(resourceDir);
        FileUtils.createDirectory(downloadDir);
        FileUtils.createDirectory(tempDir);
        FileUtils.createDirectory(dataDir);
        FileUtils.createDirectory(dataResourceDir);
    }

    /**
     * The result is the sum of the same three directories that clearResources empties. The data
     * directories are not counted.
     */
    public long getResourceSize() {
        long size = 0;
        size += FileUtils.getSize(new File(resourceDir));
        size += FileUtils.getSize(new File(downloadDir));
        size += FileUtils.getSize(new File(tempDir));
        return size;
    }

    /**
     * 获取数据目录下指定文件名的文件
     * @param id 文件名
     * @return 对应的文件数据
     */
    public File createDataFile(String id) {
        // The id is resolved relative to dataDir, so "a/b" points into a subfolder.
        File file = new File(dataDir, id);
        FileUtils.ensureFile(file);
        return file;
    }

    /**
     * 获取指定的数据文件/文件夹
     * @param id 文件名
     * @return 对应的文件/文件夹
     */
    public File getDataFile(String id) {
        // Goes through createDataFile, so this getter runs the same ensureFile step. It does not
        // just look up an existing path.
        File file = createDataFile(id);
        FileUtils.ensureFile(file);
        return file;
    }

    /**
     * 获取数据资源目录下指定文件名的文件
     */
    public File createDataResourceFile(String id) {
        File file = new File(dataResourceDir, id);
        FileUtils.ensureFile(file);
        return file;
    }

    /**
     * Counts only dataDir, which already includes dataResourceDir nested below it.
     */
    public long getDataSize() {
        long size = 0;
        size += FileUtils.getSize(new File(dataDir));
        return size;
    }

    /**
     * 获取下载目录，或其中指定的文件/文件夹；文件名为空时返回下载目录
     * @param id 文件名
     * @return 对应的文件/文件夹
     */
    public File getDownloadDir(@Nullable String id) {
        // A null or empty id gives the download directory itself. For example, "" gives
        // downloadDir and "x.apk" gives downloadDir/x.apk.
        if (StringUtils.isEmpty(id)) {
            return new File(downloadDir);
        } else {
            return new File(downloadDir, id);
        }
    }

    /**
     * 获取资源目录下指定文件名的文件
     *
     * @param id 文件名
     * @return 对应的文件资源
     */
    public File createResourceFile(String id) {
        File file = new File(resourceDir, id);
        FileUtils.ensureFile(file);
        return file;
    }

    /**
     * 获取指定的资源文件/文件夹
     *
     * @param id 文件名
     * @return 对应的文件/文件夹
     */
    public File getResourceFile(String id) {
        // Built on createResourceFile, so reading a resource file goes through ensureFile on its
        // path.
        File file = createResourceFile(id);
        FileUtils.ensureFile(file);
        return file;
    }

    /**
     * 获取临时目录，或其中指定的文件/文件夹；文件名为空时返回临时目录
     */
    public File getTempDir(@Nullable String id) {
        // Follows the same empty-id rule as getDownloadDir, returning the temp directory itself
        // for null or "".
        if (StringUtils.isEmpty(id)) {
            return new File(tempDir);
        } else {
            return new File(tempDir, id);
        }
    }

    /**
     * 获取指定的临时文件/文件夹
     */
    public File getTempFile(String id) {
        // With an empty id, ensureFile is applied to the temp directory itself, not to a file
        // inside it.
        File file = getTempDir(id);
        FileUtils.ensureFile(file);
        return file;
    }

    public void init(Context context, boolean secondary) {
        // Passing secondary=true forces internal storage. External cache and files dirs are used
        // only for a non-secondary instance while media is mounted.
        if (!secondary && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            resourceDir = context.getExternalCacheDir() + File.separator + "resource";
            downloadDir = context.getExternalCacheDir() + File.separator + "download";
            tempDir = context.getExternalCacheDir() + File.separator + "temp";
            // The data dir goes under the external files area, not the external cache, so it lives
            // apart from the three cache directories.
            dataDir = context.getExternalFilesDir("data").getAbsolutePath();
        } else {
            resourceDir = context.getCacheDir() + File.separator + "resource";
            downloadDir = context.getCacheDir() + File.separator + "download";
            tempDir = context.getCacheDir() + File.separator + "temp";
            dataDir = new File(context.getFilesDir(), "data").getAbsolutePath();
        }
        // Keeping this inside dataDir means clearDataDir and getDataSize also cover it.
        dataResourceDir = dataDir + File.separator + "resource";
        // Runs last, after every path, including dataResourceDir, has been assigned.
        createAllDirs();
    }
}
