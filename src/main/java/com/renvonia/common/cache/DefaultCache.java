/*
 * Implements a two-layer cache: an optional in-memory object store namespaced by a name, and an
 * optional byte store namespaced by a directory path. Writes, removals and clears go to memory
 * first, then to storage. Reads check memory first, fall back to storage, and copy a storage hit
 * into memory. Storage writes serialize the value and then encode it when encryption is on; reads
 * reverse that order. Each async method runs its synchronous counterpart on the CacheExecutor pool
 * and posts the result to the main thread for the callback.
 */
package com.renvonia.common.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.cache.log.CacheLog;

import java.io.File;
import java.lang.reflect.Type;

/**
 * DefaultCache
 */

class DefaultCache extends BaseCache {

  /**
   * The storage path is the directory alone, or the directory, a separator and uniqueName when a
   * name is set. For example, "cache" and "user" give "cache/user" on Android.
   */
  private String getDirectoryPath() {
    String dir = options.directory;
    if (!TextUtils.isEmpty(options.uniqueName)) {
      dir = dir + File.separator + options.uniqueName;
    }
    return dir;
  }

  /**
   * The memory namespace is uniqueName when set, otherwise the directory string. Two caches with
   * the same directory and no name therefore share memory entries.
   */
  private String getUniqueName() {
    return TextUtils.isEmpty(options.uniqueName) ? options.directory : options.uniqueName;
  }

  @Override
  public boolean put(@NonNull String k, @Nullable Object value) {
    if (k == null) {
      return false;
    }

    // A disabled layer counts as success. When storage is enabled the storage outcome is returned,
    // otherwise the memory outcome; for example, memory false and storage true yields true.
    boolean memoryResult = true;
    if (options.memoryEnabled) {
      memoryResult = putToMemory(k, value);
    }

    boolean storageResult = memoryResult;
    if (options.storageEnabled) {
      storageResult = putToStorage(k, value);
    }
    return storageResult;
  }

  @Override
  public void clearAsync(@Nullable final CacheCallback<Boolean> callback) {
    // Runs clear() on the pool and delivers its result on the main thread. If the callback is
    // null, the result is dropped.
    CacheExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final boolean removed = clear();
        CacheExecutor.postToMainThread(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onResult(removed);
            }
          }
        });
      }
    });
  }

  /**
   * Class implements Type, so this is the generic lookup with the class as the target. get() calls
   * it with String.class.
   */
  @Override
  public <T> T getTyped(@NonNull String k, @Nullable Class<T> cls) {
    return getWithType(k, cls);
  }

  @Override
  public boolean clear() {
    // Uses the same combining rule as put: disabled layers count as success, and the storage
    // result overrides the memory result when storage is enabled.
    boolean memoryResult = true;
    if (options.memoryEnabled) {
      memoryResult = clearMemory();
    }

    boolean storageResult = memoryResult;
    if (options.storageEnabled) {
      storageResult = clearStorage();
    }
    return storageResult;
  }

  @Override
  public <T> void getAsyncWithType(@NonNull final String k, @Nullable final Type type, @Nullable final CacheCallback<T> callback) {
    CacheExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final T value = getWithType(k, type);
        CacheExecutor.postToMainThread(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onResult(value);
            }
          }
        });
      }
    });
  }

  @Override
  public void putAsync(@NonNull final String k, @Nullable final Object value, @Nullable final CacheCallback<Boolean> callback) {
    CacheExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final boolean put = put(k, value);
        CacheExecutor.postToMainThread(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onResult(put);
            }
          }
        });
      }
    });
  }

  @Override
  public <T> T getWithType(@NonNull String k, @Nullable Type type) {
    if (k == null) {
      return null;
    }

    options.type = type;

    // With memory enabled the method always returns from this branch and never reaches the
    // storage-only path below. A memory miss is refilled from storage only when storage is enabled
    // too.
    if (options.memoryEnabled) {
      T value = getFromMemory(k);
      if (value == null) {
        if (options.storageEnabled) {
          value = getFromStorage(k, type);
          // A storage hit is copied into memory under the same namespace, so the next read of this
          // key is served from memory.
          if (value != null && options.memory != null) {
            CacheLog.getLogger().debug("get value from Storage and put to Memory, key is %s", k);
            options.memory.put(getUniqueName(), k, value);
          }
        }
      } else {
        CacheLog.getLogger().debug("get value from Memory, key is %s", k);
      }
      return value;
    }

    // With memory disabled, storage is read directly and nothing is copied into memory.
    if (options.storageEnabled) {
      return getFromStorage(k, type);
    }
    return null;
  }

  @Override
  public <T> void getAsync(@NonNull String k, @Nullable CacheCallback<T> callback) {
    // Same as getAsyncWithType with a null type, which is passed unchanged to the serializer on a
    // storage read.
    getAsyncWithType(k, null, callback);
  }

  @Override
  public String get(@NonNull String k) {
    return getTyped(k, String.class);
  }

  @Override
  public void removeAsync(@NonNull final String k, @Nullable final CacheCallback<Boolean> callback) {
    CacheExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final boolean removed = remove(k);
        CacheExecutor.postToMainThread(new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onResult(removed);
            }
          }
        });
      }
    });
  }

  @Override
  boolean clearStorage() {
    // Without byte storage there is nothing to clear, so this reports success. The other layer
    // hooks below follow the same rule when their store is absent.
    if (options.storage != null) {
      return options.storage.clear(getDirectoryPath());
    }
    return true;
  }

  @Override
  boolean clearMemory() {
    if (options.memory != null) {
      return options.memory.clear(getUniqueName());
    }
    return true;
  }

  @Override
  protected <T> T getFromStorage(@NonNull String k, @Nullable Type type) {
    // Any failure in reading, decoding or deserializing is caught and becomes null, so an
    // unreadable entry reads like a missing one. The stack trace is printed only when logging is
    // enabled.
    try {
      byte[] bytes = options.storage.read(getDirectoryPath(), k);
      if (bytes != null) {
        // Decoding is skipped when encryption is on but no encryptor is set; the stored bytes then
        // go to the serializer as they are.
        if (options.encryptionEnabled && options.encryptor != null) {
          bytes = options.encryptor.decode(bytes);
        }
        return options.serializer.deserialize(bytes, type);
      }
    } catch (Exception e) {
      if (CacheLog.isEnabled()) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  protected <T> T getFromMemory(@NonNull String k) {
    if (options.memory != null) {
      return options.memory.get(getUniqueName(), k);
    }
    return null;
  }

  @Override
  protected boolean putToStorage(@NonNull String k, @Nullable Object object) {
    // Without byte storage the write counts as success. A failure in serializing, encoding or
    // writing returns false.
    if (options.storage != null) {
      try {
        byte[] bytes = options.serializer.serialize(object);
        // A null serialization result removes any stored entry for the key, and the method returns
        // the result of that removal.
        if (bytes != null) {
          if (options.encryptionEnabled) {
            bytes = options.encryptor.encode(bytes);
          }
          return options.storage.write(getDirectoryPath(), k, bytes);
        } else {
          // 序列化结果为空时删除已有的缓存
          return options.storage.remove(getDirectoryPath(), k);
        }
      } catch (Exception e) {
        if (CacheLog.isEnabled()) {
          e.printStackTrace();
        }
      }
      return false;
    }
    return true;
  }

  @Override
  protected boolean putToMemory(@NonNull String k, @Nullable Object object) {
    if (options.memory != null) {
      return options.memory.put(getUniqueName(), k, object);
    }
    return true;
  }

  @Override
  public boolean remove(@NonNull String k) {
    // Uses the same combining rule as put: disabled layers count as success, and the storage
    // result overrides the memory result when storage is enabled.
    boolean memoryResult = true;
    if (options.memoryEnabled) {
      memoryResult = removeFromMemory(k);
    }

    boolean storageResult = memoryResult;
    if (options.storageEnabled) {
      storageResult = removeFromStorage(k);
    }
    return storageResult;
  }

  @Override
  boolean removeFromStorage(@NonNull String k) {
    if (options.storage != null) {
      return options.storage.remove(getDirectoryPath(), k);
    }
    return true;
  }

  @Override
  boolean removeFromMemory(@NonNull String k) {
    if (options.memory != null) {
      return options.memory.remove(getUniqueName(), k);
    }
    return true;
  }

}
