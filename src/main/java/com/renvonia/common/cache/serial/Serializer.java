package com.renvonia.common.cache.serial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Type;

/**
 * @description :数据序列化/反序列化
 */
public interface Serializer {

    /**
     * 将数据序列化成字节
     * @param object 数据
     * @return 返回序列化后的字节对象
     * @throws Exception 序列化失败
     */
    byte[] serialize(@Nullable Object object) throws Exception;

    /**
     * 将字节反序列化
     * @param objectBytes 字节数据
     * @param type 泛型
     * @return 对象
     * @throws Exception 序列化失败
     */
    <T> T deserialize(@NonNull byte[] objectBytes, @Nullable Type type) throws Exception;

}
