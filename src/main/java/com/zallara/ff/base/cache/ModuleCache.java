/*
 * Wraps another Cache so keys can be namespaced per module. Every keyed call goes through
 * prefixKey before it reaches the delegate, while clear and clearAsync pass straight through.
 * Until withModule is called, keys pass unchanged.
 */
package com.zallara.ff.base.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.cache.Cache;
import com.renvonia.common.cache.CacheCallback;

import java.lang.reflect.Type;

/**
 * 提供模块化保存，使用不同的key前缀来做区分
 */
public class ModuleCache implements Cache {

  /**
   * Null until withModule is called; each later call replaces it.
   */
  private ModuleName moduleName;
  private Cache delegate;

  public ModuleCache(@NonNull Cache cache) {
    this.delegate = cache;
  }

  private String prefixKey(String key) {
    if (moduleName != null) {
      // Example: module WEB with key token becomes #web_cache#_token.
      return moduleName.getModuleName() + "_" + key;
    }
    return key;
  }

  @Override
  public boolean put(@NonNull String key, @Nullable Object value) {
    return delegate.put(prefixKey(key), value);
  }

  @Override
  public void clearAsync(@Nullable CacheCallback<Boolean> callback) {
    delegate.clearAsync(callback);
  }

  @Override
  public <T> T getTyped(@NonNull String key, @NonNull Class<T> clazz) {
    return delegate.getTyped(prefixKey(key), clazz);
  }

  @Override
  public boolean clear() {
    // Not limited to this module. It clears the whole delegate, including other modules' entries
    // and unprefixed ones.
    return delegate.clear();
  }

  @Override
  public <T> void getAsyncWithType(@NonNull String key, @Nullable Type type, @Nullable CacheCallback<T> result) {
    delegate.getAsyncWithType(prefixKey(key), type, result);
  }

  @Override
  public void putAsync(@NonNull String key, @Nullable Object value, @Nullable CacheCallback<Boolean> callback) {
    delegate.putAsync(prefixKey(key), value, callback);
  }

  @Override
  public <T> T getWithType(@NonNull String key, @Nullable Type type) {
    return delegate.getWithType(prefixKey(key), type);
  }

  @Override
  public <T> void getAsync(@NonNull String key, @Nullable CacheCallback<T> result) {
    delegate.getAsync(prefixKey(key), result);
  }

  @Override
  public String get(@NonNull String key) {
    return delegate.get(prefixKey(key));
  }

  @Override
  public void removeAsync(@NonNull String key, @Nullable CacheCallback<Boolean> callback) {
    delegate.removeAsync(prefixKey(key), callback);
  }

  /**
   * Changes this instance and returns it. Calling it on a shared CacheManager field changes the
   * prefix for every later user of that field.
   */
  public ModuleCache withModule(@NonNull ModuleName moduleName) {
    this.moduleName = moduleName;
    return this;
  }

  @Override
  public boolean remove(@NonNull String key) {
    return delegate.remove(prefixKey(key));
  }
}
