/*
 * Codec that CacheManager hands to every configured store. It turns the bytes into a String, runs
 * AesUtil with the key given at construction, and returns the bytes of the result.
 */
package com.zallara.ff.base.cache;

import androidx.annotation.NonNull;

import com.renvonia.common.cache.codec.Codec;
import com.syvilor.common.util.crypto.AesUtil;

/**
 * Encrypts and decrypts cache content with a string key; failures yield an empty array.
 */
public class CryptoCodec implements Codec {

  private String key;

  CryptoCodec(String key) {
    this.key = key;
  }

  @Override
  public byte[] encode(@NonNull byte[] src) {
    try {
      // Both byte/String conversions use the platform default charset.
      return AesUtil.encrypt(new String(src), key).getBytes();
    } catch (Exception e) {
      return new byte[]{};
    }
  }

  @Override
  public byte[] decode(@NonNull byte[] src) {
    try {
      return AesUtil.decrypt(new String(src), key).getBytes();
    } catch (Exception e) {
      return new byte[]{};
    }
  }
}
