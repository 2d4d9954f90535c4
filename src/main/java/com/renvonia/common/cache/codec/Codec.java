package com.renvonia.common.cache.codec;

import androidx.annotation.NonNull;

/**
 * @description :字节编码
 */
public interface Codec {

    /**
     * 编码，将对象字节拿去编码
     * @param data 对象序列化的字节,这里默认进来的值肯定不为空
     * @return 返回编码后的数据
     */
    byte[] encode(@NonNull byte[] data);

    /**
     * 解码，将编码后的字节解码成原始字节
     * @param data 编码后的数据,这里默认进来的值肯定不为空
     * @return 解码后的原始数据，这里解码后的数据，后面还需要对其反序列化
     */
    byte[] decode(@NonNull byte[] data);

}
