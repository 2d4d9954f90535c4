/*
 * Contract that ShareManager delegates to. An implementation performs a share from a ShareAction,
 * params and a request and reports the outcome through an optional callback. It also supplies the
 * share params keyed by string and the platform keys that PlatformInitializer reads.
 */
package com.zallara.ff.base.umeng.share.provider;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.umeng.socialize.ShareAction;
import com.zallara.ff.base.umeng.share.ShareParams;
import com.zallara.ff.base.umeng.share.callback.ShareCallback;
import com.zallara.ff.base.umeng.share.model.PlatformKeys;
import com.zallara.ff.base.umeng.share.model.ShareRequest;

import java.util.Map;

public interface ShareProvider {

    void share(FragmentActivity activity,
                      @NonNull ShareAction action,
                      @NonNull ShareParams shareParams,
                      @NonNull ShareRequest shareRequest,
                      ShareCallback callback);

    Map<String, ShareParams> getShareMap();

    PlatformKeys getShareConfig();
}
