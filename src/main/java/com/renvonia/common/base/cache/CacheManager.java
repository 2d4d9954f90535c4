/*
 * Builds five caches and two CacheDirs from a CacheOptions in its constructor and hands them out
 * through getters. The primary cache uses SharedPrefsStorage. The secondary and tertiary caches
 * start from primaryCache.copyBuilder() and override the directory, serializer and encryption from
 * their own configs. The clear and size methods act on both CacheDirs, so callers see one combined
 * figure.
 */
package com.renvonia.common.base.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.renvonia.common.cache.BaseCache;
import com.renvonia.common.cache.log.CacheLog;
import com.renvonia.common.cache.storage.FileStorage;
import com.renvonia.common.cache.storage.MemoryStorage;
import com.renvonia.common.cache.storage.SharedPrefsStorage;

import java.io.File;

/**
 * 缓存管理器
 * 提供磁盘缓存和内存缓存
 */
public class CacheManager {
    /**
     * These are static, so each new CacheManager replaces them for every caller, and the getters
     * return whatever the latest constructor built.
     */
    private static BaseCache secondaryCache;
    private static BaseCache primaryCache;
    private static BaseCache tertiaryCache;
    private static BaseCache memoryCache; // 内存缓存
    private static BaseCache fileCache;
    private static CacheDirs primaryDirs;
    private static CacheDirs secondaryDirs;

    public CacheManager(@NonNull Context context, @NonNull CacheOptions options) {
        // Logging is switched before any cache is built, so the build steps already follow the
        // option.
        CacheLog.setEnabled(options.isEnabled());

        // Each CacheConfig returned by options must be non-null, because its fields are read
        // directly here. Encryption is enabled only when that config's cipher is non-null.
        primaryCache = new BaseCache.Builder()
            .setStorageEnabled(true)
            .setStorage(new SharedPrefsStorage(context))
            .setDirectory(options.getPrimaryConfig().key)
            .setSerializer(options.getPrimaryConfig().serializer)
            .setEncryptionEnabled(options.getPrimaryConfig().cipher != null)
            .setEncryptor(options.getPrimaryConfig().cipher)
            .build();

        secondaryCache = primaryCache.copyBuilder()
            .setDirectory(options.getSecondaryConfig().key)
            .setSerializer(options.getSecondaryConfig().serializer)
            .setEncryptionEnabled(options.getSecondaryConfig().cipher != null)
            .setEncryptor(options.getSecondaryConfig().cipher)
            .build();

        tertiaryCache = primaryCache.copyBuilder()
            .setDirectory(options.getTertiaryConfig().key)
            .setSerializer(options.getTertiaryConfig().serializer)
            .setEncryptionEnabled(options.getTertiaryConfig().cipher != null)
            .setEncryptor(options.getTertiaryConfig().cipher)
            .build();

        // This in-memory cache takes no serializer or encryptor from the options and uses a
        // MemoryStorage created with 200.
        memoryCache = new BaseCache.Builder()
            .setDirectory("memory")
            .setMemory(new MemoryStorage(200))
            .setMemoryEnabled(true)
            .build();

        // The directory is always under the internal cache dir. For example, key "files" resolves
        // to <cacheDir>/files, whatever the external storage state.
        fileCache = new BaseCache.Builder()
            .setDirectory(new File(context.getCacheDir().getAbsolutePath(), options.getFileConfig().key).getAbsolutePath())
            .setStorageEnabled(true)
            .setStorage(new FileStorage())
            .setSerializer(options.getFileConfig().serializer)
            .setEncryptionEnabled(options.getFileConfig().cipher != null)
            .setEncryptor(options.getFileConfig().cipher)
            .build();

        // primaryDirs may resolve to external storage, while secondaryDirs always uses internal
        // storage. Initializing both lets the clear and size methods below cover both locations.
        primaryDirs = new CacheDirs();
        primaryDirs.init(context, false);

        secondaryDirs = new CacheDirs();
        secondaryDirs.init(context, true);
    }

    /**
     * 清除使用缓存的文件
     */
    public void clearResourceCache() {
        // createAllDirs runs after clearing so the directories exist again for later file creation.
        secondaryDirs.clearResources();
        primaryDirs.clearResources();
        secondaryDirs.createAllDirs();
        primaryDirs.createAllDirs();
    }

    /**
     * 清除数据文件
     */
    public void clearDataCache() {
        // Removes only the data directories, then recreates every directory so that later data and
        // resource file creation finds its parents.
        secondaryDirs.clearDataDir();
        primaryDirs.clearDataDir();
        secondaryDirs.createAllDirs();
        primaryDirs.createAllDirs();
    }

    /**
     * @return 获取资源缓存
     */
    public long getResourceSize() {
        // Adds the resource, download and temp totals from both CacheDirs.
        long size = 0;
        size += primaryDirs.getResourceSize();
        size += secondaryDirs.getResourceSize();
        return size;
    }

    /**
     * @return 获取数据缓存
     */
    public long getDataSize() {
        long size = 0;
        size += primaryDirs.getDataSize();
        size += secondaryDirs.getDataSize();
        return size;
    }

    public BaseCache getFileCache() {
        return fileCache;
    }

    public BaseCache getMemoryCache() {
        return memoryCache;
    }

    public BaseCache getSecondaryCache() {
        return secondaryCache;
    }

    public BaseCache getPrimaryCache() {
        return primaryCache;
    }

    public BaseCache getTertiaryCache() {
        return tertiaryCache;
    }

    public CacheDirs getPrimaryDirs() {
        return primaryDirs;
    }

    public CacheDirs getSecondaryDirs() {
        return secondaryDirs;
    }

    /**
     * Supplies one CacheConfig per persistent cache, plus the flag that turns cache logging on or
     * off.
     */
    public interface CacheOptions {
        boolean isEnabled();

        CacheConfig getPrimaryConfig();

        CacheConfig getSecondaryConfig();

        CacheConfig getTertiaryConfig();

        CacheConfig getFileConfig();
    }
}
