/*
 * Registers share platform credentials with Umeng's PlatformConfig, using the keys that
 * ShareManager supplies. Each platform is registered only when both its key and its secret are
 * non-empty, so a platform with a partial pair is left out.
 */
package com.zallara.ff.base.umeng.share.platform;

import com.umeng.socialize.PlatformConfig;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.umeng.share.model.PlatformKeys;
import com.zallara.ff.base.umeng.share.provider.ShareManager;

/**
 * 分享平台公共初始化类
 */
public class PlatformInitializer {

    public void init() {
        PlatformKeys config = ShareManager.getInstance().getShareConfig();
        // A null config, which includes the case where ShareManager has no provider, registers
        // nothing and only writes a debug log.
        if (config == null) {
            LogUtil.debug("未设置各分享平台 appKey");
            return;
        }
        // Both platforms get the same FileProvider authority: the app package name plus a fixed
        // suffix. For example, package com.example gives com.example.umengprovider.
        String authority = AppContext.getAppContext().getPackageName() + ".umengprovider";
        if (StringUtils.isNotEmpty(config.wxKey) && StringUtils.isNotEmpty(config.wxSecret)) {
            PlatformConfig.setWeixin(config.wxKey, config.wxSecret);
            PlatformConfig.setWXFileProvider(authority);
        }
        if (StringUtils.isNotEmpty(config.qqKey) && StringUtils.isNotEmpty(config.qqSecret)) {
            PlatformConfig.setQQZone(config.qqKey, config.qqSecret);
            PlatformConfig.setQQFileProvider(authority);
        }
    }
}
