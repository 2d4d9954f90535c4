/*
 * Stores each key's bytes in its own file under a directory, naming the file by IoUtils.md5 of the
 * key. Every method is synchronized on the instance, so reads, writes and deletes through one
 * FileStorage never interleave. A missing file or directory counts as success for clear and
 * remove. read returns null when the file is absent or reading fails.
 */
package com.renvonia.common.cache.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.cache.IoUtils;
import com.renvonia.common.cache.log.CacheLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStorage implements ByteStorage {

    @Override
    public synchronized boolean clear(@NonNull String cacheDir) {
        File dir = new File(cacheDir);
        // A directory that does not exist is already clear, so this returns true without touching
        // disk; otherwise the result is whatever deleteRecursively reports.
        return !dir.exists() || IoUtils.deleteRecursively(dir);
    }

    @Override
    public synchronized byte[] read(@NonNull String cacheDir, @NonNull String key) {
        byte[] result = null;
        File file = new File(cacheDir, IoUtils.md5(key));
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                int len = (int) file.length();
                byte[] dataArray = new byte[len];//一次性将全部数据读入byte[]数组
                fis = new FileInputStream(file);
                int off = 0;
                // A single read may return fewer bytes than asked, so this loops until the array
                // is full; an early -1 means the file shrank after its length was taken, and it is
                // handled as an IO error.
                while (off < len) {
                    int n = fis.read(dataArray, off, len - off);
                    if (n < 0) {
                        throw new IOException("unexpected end of file");
                    }
                    off += n;
                }
                result = dataArray;
            } catch (IOException e) {
                CacheLog.getLogger().error("read cached file error , path = %s , key = %s", cacheDir, key);
            } finally {
                IoUtils.closeQuietly(fis);
            }
        } else {
            CacheLog.getLogger().debug("not find cached file , path = %s , key = %s", cacheDir, key);
        }
        return result;
    }

    @Override
    public synchronized boolean remove(@NonNull String cacheDir, @NonNull String key) {
        File file = new File(cacheDir, IoUtils.md5(key));
        return !file.exists() || file.delete();
    }

    @Override
    public synchronized boolean write(@NonNull String cacheDir, @NonNull String key, @Nullable byte[] data) {
        //将路径和真实处理路径分开
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            // The mkdirs result is ignored; if the directory cannot be made, opening the stream
            // fails and the IOException path returns false.
            dir.mkdirs();
        }
        File cacheFile = new File(cacheDir, IoUtils.md5(key));
        FileOutputStream fileOutputStream = null;
        try {
            // Opening truncates any existing file for this key, so a write replaces the old data
            // rather than appending. Null data is rejected first and leaves any existing file as is.
            if (data == null) {
                return false;
            }
            fileOutputStream = new FileOutputStream(cacheFile);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            CacheLog.getLogger().error("write cached file error , path = %s , key = %s", cacheDir, key);
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
        return false;
    }
}
