/*
 * Central static holder of the app's caches. init builds the storage root from one shared codec
 * and four named stores. It wraps each store and the memory cache in a ModuleCache, keeps two
 * directory sets, and derives a separate account store. Every field is null until init runs, so
 * init must come first. The clear methods each wipe a different subset. The two AsyncTasks report
 * back on the main thread through SizeCallback.
 */
package com.zallara.ff.base.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.smtt.sdk.WebView;
import com.renvonia.common.base.cache.CacheConfig;
import com.renvonia.common.base.cache.CacheDirs;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.cache.Cache;
import com.renvonia.common.cache.codec.Codec;
import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.app.AppContext;

import events.bus.app.core.EventBusHelper;

/**
 * 应用缓存类
 * 统一管理用户、资源、图片相关的缓存信息，包括清理
 */
public class CacheManager {

  public static ModuleCache primaryCache;
  public static ModuleCache genericCache;
  public static ModuleCache updateCache;
  public static ModuleCache httpCache;
  public static ModuleCache deviceCache;
  public static Cache accountStorage;

  public static CacheDirs diskCache;
  public static CacheDirs tempCache;


  private static com.renvonia.common.base.cache.CacheManager storageRoot;

  /**
   * Event name posted through EventBusHelper once CacheClearTask finishes.
   */
  public static String EVENT_CLEARED_APP_CACHE = "event_cleared_app_cache";

  public static void init(Context context) {
    // All four configured stores share this one codec, so everything they write goes through the
    // same key.
    final Codec codec = new CryptoCodec("PLACEHOLDER_KEY_");

    storageRoot = new com.renvonia.common.base.cache.CacheManager(context,
        new com.renvonia.common.base.cache.CacheManager.CacheOptions() {
          @Override
          public boolean isEnabled() {
            // The storage root's isEnabled option reports AppContext's debug flag at the moment it
            // is asked. That flag stays false unless Services.setDebug(true) has run.
            return AppContext.isDebug();
          }

          @Override
          public CacheConfig getPrimaryConfig() {
            return new CacheConfig("storage_device_info", codec);
          }

          @Override
          public CacheConfig getSecondaryConfig() {
            return new CacheConfig("storage_generic", codec);
          }

          @Override
          public CacheConfig getTertiaryConfig() {
            return new CacheConfig("storage_update_clear", codec);
          }

          @Override
          public CacheConfig getFileConfig() {
            return new CacheConfig("http_cache", codec);
          }
        });
    primaryCache = new ModuleCache(storageRoot.getPrimaryCache());
    genericCache = new ModuleCache(storageRoot.getSecondaryCache());
    updateCache = new ModuleCache(storageRoot.getTertiaryCache());
    httpCache = new ModuleCache(storageRoot.getFileCache());
    // deviceCache wraps the root's memory cache. The store configured as storage_device_info backs
    // primaryCache instead.
    deviceCache = new ModuleCache(storageRoot.getMemoryCache());

    diskCache = storageRoot.getPrimaryDirs();
    tempCache = storageRoot.getSecondaryDirs();

    // Built from a copy of the secondary store's builder, with the directory changed to
    // storage_account. Clearing genericCache therefore does not touch it.
    accountStorage = storageRoot.getSecondaryCache().copyBuilder().setDirectory("storage_account").build();
  }


  /**
   * Clears every wrapped store except deviceCache, then the account store and both directory sets,
   * all on the calling thread.
   */
  public static void clearAll() {
    primaryCache.clear();
    updateCache.clear();
    httpCache.clear();
    accountStorage.clear();
    genericCache.clear();
    tempCache.clearResources();
    tempCache.clearDataDir();
    diskCache.clearResources();
    diskCache.clearDataDir();
  }

  /**
   * Runs on an AsyncTask. The callback may be null; if given, it receives 0 when the clear is
   * done.
   */
  public static void clearAsync(SizeCallback callback) {
    new CacheClearTask(callback).execute();
  }

  public static void clearUserCache() {
    clearAccountCache();
    genericCache.clear();
  }

  public static void clearAccountCache() {
    accountStorage.clear();
    genericCache.clear();
  }

  /**
   * With clearAccountCache false the account store survives. The generic and update stores and the
   * WebView cache are cleared in both cases.
   */
  public static void clearOnCrash(Context context, boolean clearAccountCache) {
    if (clearAccountCache) {
      clearAccountCache();
    }
    genericCache.clear();
    updateCache.clear();
    clearWebViewCache(context);
  }

  /**
   * Creates a throwaway WebView only to call clearCache(true) and then destroys it. Any exception
   * is swallowed so that callers, including the crash listener, carry on.
   */
  private static void clearWebViewCache(Context context) {
    try {
      WebView webView = new WebView(context);
      webView.clearCache(true);
      webView.destroy();
    } catch (Exception ignored) {
    }
  }

  public static void calculateSizeAsync(SizeCallback callback) {
    new SizeCalculatorTask(callback).execute();
  }

  /**
   * In the background this clears only the generic store and the root's resource cache. WebView
   * and image-memory clearing is handed to ThreadUtil.post.
   */
  private static class CacheClearTask extends AsyncTask<Void, Void, Void> {

    private SizeCallback callback;

    CacheClearTask(SizeCallback callback) {
      this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
      genericCache.clear();
      storageRoot.clearResourceCache();
      ThreadUtil.post(new Runnable() {
        @Override
        public void run() {
          clearWebViewCache(AppContext.getAppContext());
          ImageLoader.clearMemory();
        }
      });

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      if (callback != null) {
        // Reports 0 as the new size instead of measuring again.
        callback.onSizeCalculated(0);
      }
      EventBusHelper.post(EVENT_CLEARED_APP_CACHE);
    }
  }

  private static class SizeCalculatorTask extends AsyncTask<Void, Void, Long> {

    private SizeCallback callback;

    SizeCalculatorTask(SizeCallback callback) {
      this.callback = callback;
    }

    @Override
    protected Long doInBackground(Void... params) {
      // The size is the root's resource size plus the image loader's cache size. For example,
      // 1048576 + 524288 gives 1572864, which is widened to double for SizeCallback.
      Long size = storageRoot.getResourceSize();
      size += ImageLoader.getCacheSize();
      return size;
    }

    @Override
    protected void onPostExecute(Long aLong) {
      if (callback != null) {
        callback.onSizeCalculated(aLong);
      }
    }
  }

}
