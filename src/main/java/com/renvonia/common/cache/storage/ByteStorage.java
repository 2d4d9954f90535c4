package com.renvonia.common.cache.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @description :数据存储IO
 */
public interface ByteStorage {

    /**
     * 清空某个缓存空间的缓存
     *
     * @param cacheDir 缓存根目录
     * @return true = 清空缓存成功，false = 清空缓存失败
     */
    boolean clear(@NonNull String cacheDir);

    /**
     * 读取缓存数据
     *
     * @param cacheDir 缓存根目录
     * @param key      对象指定的key
     * @return 缓存的字节数据
     */
    byte[] read(@NonNull String cacheDir,@NonNull String key);

    /**
     * 移除对应的缓存
     *
     * @param cacheDir 缓存根目录
     * @param key      对象指定的key
     * @return true = 移除缓存成功，false = 移除缓存失败
     */
    boolean remove(@NonNull String cacheDir,@NonNull String key);

    /**
     * 存储缓存数据
     *
     * @param cacheDir   缓存根目录
     * @param key        对象指定的key
     * @param objectData 需要存储的数据
     * @return true = 保存缓存成功，false = 保存缓存失败
     */
    boolean write(@NonNull String cacheDir,@NonNull String key,@Nullable byte[] objectData);

}
