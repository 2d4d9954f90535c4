/*
 * Encrypts and decrypts byte arrays with AesUtil using the key fixed at construction. Bytes are
 * turned into a String with the default charset before the call and back afterwards.
 */
package com.renvonia.common.base.cache;

import androidx.annotation.NonNull;

import com.renvonia.common.cache.codec.Codec;
import com.syvilor.common.util.crypto.AesUtil;

/**
 * 使用给定的密钥对数据进行加密和解密
 */
public class KeyedCipher implements Codec {

    private String key;

    public KeyedCipher(String key) {
        this.key = key;
    }

    @Override
    public byte[] encode(@NonNull byte[] data) {
        return AesUtil.encrypt(new String(data), key).getBytes();
    }

    @Override
    public byte[] decode(@NonNull byte[] data) {
        return AesUtil.decrypt(new String(data), key).getBytes();
    }
}
