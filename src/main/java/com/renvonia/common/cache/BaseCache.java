/*
 * Sets up the shared parts of a cache. The static init methods start the background thread pool
 * and set the logger. The nested Builder collects on/off flags and pluggable parts (serializer,
 * codec, byte storage and object storage), and build() attaches the builder to a new DefaultCache.
 * The abstract hooks are the per-layer memory and storage operations that a concrete cache
 * combines into the public Cache operations. An init method must run before any async call,
 * because CacheExecutor will not run tasks without a pool.
 */
package com.renvonia.common.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.cache.codec.Codec;
import com.renvonia.common.cache.log.CacheLog;
import com.renvonia.common.cache.log.CacheLogger;
import com.renvonia.common.cache.serial.Serializer;
import com.renvonia.common.cache.storage.ByteStorage;
import com.renvonia.common.cache.storage.ObjectStorage;

import java.lang.reflect.Type;

public abstract class BaseCache implements Cache {

  /**
   * Set by Builder.build() to that builder instance itself, not a copy. Setter calls made on the
   * builder after build() therefore change this cache's behaviour.
   */
  protected Builder options;

  public static void initDefault(){
    init(1, null);
  }

  public static void initWithThreads(int threadNum){
    init(threadNum, null);
  }

  /**
   * Each call creates a new fixed pool of threadNum threads and replaces the executor reference
   * held by CacheExecutor. The logger argument, including null, goes straight to CacheLog.
   */
  public static void init(int threadNum, @Nullable CacheLogger logger){
    CacheExecutor.initThreadPool(threadNum);
    CacheLog.setLogger(logger);
  }

  public static void initWithListener(@Nullable CacheLogger logger){
    init(1, logger);
  }


  /**
   * Returns a shallow copy of the options, so another cache can be built from the same settings
   * without changing this one. The copy still shares the same serializer, codec and storage
   * objects.
   */
  public Builder copyBuilder(){
    return this.options.clone();
  }

  abstract boolean clearStorage();

  abstract boolean clearMemory();

  abstract <T> T getFromStorage(@NonNull String key, @Nullable Type type);

  abstract <T> T getFromMemory(@NonNull String key);

  abstract boolean putToStorage(@NonNull String key, @Nullable Object object);

  abstract boolean putToMemory(@NonNull String key, @Nullable Object object);

  abstract boolean removeFromStorage(@NonNull String key);

  abstract boolean removeFromMemory(@NonNull String key);

  public static class Builder implements Cloneable {

    public boolean memoryEnabled;

    public boolean storageEnabled;

    public boolean encryptionEnabled;

    public Type type;

    public String directory;

    public String uniqueName;

    public Codec encryptor;

    public Serializer serializer;

    public ByteStorage storage;

    public ObjectStorage memory;

    public Builder setEncryptionEnabled(@NonNull boolean enable) {
      this.encryptionEnabled = enable;
      return this;
    }

    public Builder setStorageEnabled(@NonNull boolean enable) {
      this.storageEnabled = enable;
      return this;
    }

    public Builder setMemoryEnabled(@NonNull boolean enable) {
      this.memoryEnabled = enable;
      return this;
    }

    public Builder setEncryptor(@Nullable Codec encryptor) {
      this.encryptor = encryptor;
      return this;
    }

    public Builder setUniqueName(@NonNull String uniqueName) {
      this.uniqueName = uniqueName;
      return this;
    }

    public Builder setStorage(@NonNull ByteStorage storage) {
      this.storage = storage;
      return this;
    }

    public Builder setMemory(@Nullable ObjectStorage memory) {
      this.memory = memory;
      return this;
    }

    public Builder setDirectory(@NonNull String directory) {
      this.directory = directory;
      return this;
    }

    public Builder setSerializer(@NonNull Serializer serializer) {
      this.serializer = serializer;
      return this;
    }


    /**
     * Only the storage layer needs a serializer, because byte storage holds serialized bytes. A
     * memory-only builder passes with a null serializer.
     */
    private void validate() {
      if (storageEnabled && serializer == null) {
        throw new RuntimeException("enable local cache serialize must not be null.");
      }
    }

    /**
     * validate() runs first, so a storage-enabled builder with no serializer throws before any
     * cache is created.
     */
    public BaseCache build() {
      validate();
      BaseCache cache = new DefaultCache();
      cache.options = this;
      return cache;
    }

    @Override
    public Builder clone() {
      Builder builder = null;
      try {
        builder = (Builder) super.clone();
      } catch (CloneNotSupportedException e) {
        e.printStackTrace();
      }
      return builder;
    }
  }

}
