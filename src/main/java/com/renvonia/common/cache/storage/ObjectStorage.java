package com.renvonia.common.cache.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Object-level cache keyed by a cacheDir and a key. MemoryStorage keeps objects as they are,
 * without going through a serializer or codec.
 */
public interface ObjectStorage {

    /**
     * 清空缓存
     *
     * @param cacheDir 缓存根目录
     * @return true = 清空缓存成功，false = 清空缓存失败
     */
    boolean clear(@Nullable String cacheDir);

    /**
     * 读取缓存数据
     *
     * @param cacheDir 缓存根目录
     * @param key      对象指定的key
     * @return 缓存对象
     */
    <T> T get(@Nullable String cacheDir, @NonNull String key);

    /**
     * 移除缓存数据
     *
     * @param cacheDir 缓存根目录
     * @param key      对象指定的key
     * @return true = 移除缓存成功，false = 移除缓存失败
     */
    boolean remove(@Nullable String cacheDir, @NonNull String key);

    /**
     * 存储缓存数据
     *
     * @param cacheDir 缓存根目录
     * @param key      对象指定的key
     * @param object   缓存的对象
     * @return true = 保存缓存成功，false = 保存缓存失败
     */
    boolean put(@Nullable String cacheDir, @NonNull String key, @Nullable Object object);

}
