/*
 * Lazily created singleton that forwards share calls to a ShareProvider, taken from ServiceLocator
 * once when the singleton is created. Each method copes with a missing provider: share does
 * nothing, getShareMap returns an empty map, and getShareConfig returns null.
 */
package com.zallara.ff.base.umeng.share.provider;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.umeng.socialize.ShareAction;
import com.zallara.ff.base.config.ServiceLocator;
import com.zallara.ff.base.umeng.share.ShareParams;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;
import com.zallara.ff.base.umeng.share.model.PlatformKeys;
import com.zallara.ff.base.umeng.share.model.ShareRequest;

import java.util.HashMap;
import java.util.Map;

public class ShareManager {

    private ShareProvider provider;

    private static volatile ShareManager instance;

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    // The manager is fully initialised before it is assigned to the volatile
                    // field, so no thread sees an instance whose provider has not been looked up
                    // yet.
                    ShareManager manager = new ShareManager();
                    manager.init();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private void init() {
        // This lookup runs only once, so a provider that ServiceLocator supplies later is never
        // picked up by this instance.
        this.provider = ServiceLocator.getInstance().getShareProvider();
    }

    public void share(FragmentActivity activity,
                      @NonNull ShareAction action,
                      @NonNull ShareParams shareParams,
                      @NonNull ShareRequest shareRequest,
                      ShareCallback callback){
        // Without a provider the call is dropped and the callback is never invoked.
        if (provider == null) {
            return;
        }
        provider.share(activity, action, shareParams, shareRequest, callback);
    }

    public Map<String, ShareParams> getShareMap() {
        // A new empty HashMap is returned on each call when no map is available, so callers can
        // iterate without checking for null.
        if (provider == null || provider.getShareMap() == null) {
            return new HashMap<>();
        }
        return provider.getShareMap();
    }

    public PlatformKeys getShareConfig() {
        if (provider == null) {
            return null;
        }
        return provider.getShareConfig();
    }
}
