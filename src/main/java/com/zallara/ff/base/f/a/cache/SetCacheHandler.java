/*
 * Stores a value from the web page into one of three module caches, under ModuleName.WEB, using
 * the same level-to-cache mapping that GetCacheHandler reads with. A value put at level 3 goes to
 * primaryCache and is only visible to reads made at level 3.
 */
package com.zallara.ff.base.f.a.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.KeyValueData;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.cache.ModuleCache;
import com.zallara.ff.base.cache.ModuleName;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

public class SetCacheHandler extends BaseWebHandler<KeyValueData> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, KeyValueData data) {
        // Unlike the read path, a null value is also rejected, so a null value is never passed to
        // put.
        if (data == null || TextUtils.isEmpty(data.key) || data.data == null) {
            return returnInvalidArgs(callback);
        }

        // Level 1 and any level other than 2 or 3 write to genericCache, for example level 0.
        ModuleCache moduleCache = CacheManager.genericCache;

        if (data.level == 1) {
            moduleCache = CacheManager.genericCache;
        } else if (data.level == 2) {
            moduleCache = CacheManager.updateCache;
        } else if (data.level == 3) {
            moduleCache = CacheManager.primaryCache;
        }

        moduleCache.withModule(ModuleName.WEB).put(data.key, data.data);

        return returnSuccess(callback);
    }

}
