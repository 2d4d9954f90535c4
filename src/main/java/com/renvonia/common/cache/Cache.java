package com.renvonia.common.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Type;

/**
 * Cache 本地缓存
 */

public interface Cache {

  /**
   * 获取指定类型的数据
   */
  public <T> T getTyped(@NonNull String k, @NonNull Class<T> cls);

  /**
   * 根据key获取本地缓存，同步执行。
   */
  public String get(@NonNull String k);

  /**
   * 根据key获取本地缓存，同步执行。
   * @param type 反序列化所用的类型
   */
  public <T> T getWithType(@NonNull String k, @Nullable Type type);

  /**
   * 根据key获取本地缓存，执行在异步线程中。
   * @param type 反序列化所用的类型
   */
  public <T> void getAsyncWithType(@NonNull String k, @Nullable Type type, @Nullable CacheCallback<T> callback);

  /**
   * 根据key获取本地缓存，执行在异步线程中。
   */
  public <T> void getAsync(@NonNull String k, @Nullable CacheCallback<T> callback);


  /**
   * 删除对应key的value值，同步执行。
   */
  public boolean remove(@NonNull String k);

  /**
   * 删除对应key的value值，执行在异步线程中。
   */
  public void removeAsync(@NonNull String k, @Nullable CacheCallback<Boolean> callback);

  /**
   * 清除所有的缓存，执行在同步线程中。
   */
  public boolean clear();

  /**
   * 清除所有的缓存，执行在异步线程中。
   */
  public void clearAsync(@Nullable CacheCallback<Boolean> callback);

  /**
   * 放入本地缓存，执行在同步线程中。
   */
  public boolean put(@NonNull String k, @Nullable Object value);

  /**
   * 放入本地缓存，执行在异步线程中。
   */
  public void putAsync(@NonNull String k, @Nullable Object value, @Nullable CacheCallback<Boolean> callback);
}
