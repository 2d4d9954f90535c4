/*
 * Runs at the after-privacy-agreement target. It reads the Umeng app key and message secret and
 * stops quietly if either is empty. Otherwise it initialises UMConfigure with the channel and the
 * phone device type, then sets up analytics, vendor push registration and share platforms, in that
 * order.
 */
package com.zallara.ff.base.umeng.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.umeng.commonsdk.UMConfigure;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.appinfo.AppInfo;
import com.zallara.ff.base.analytics.AnalyticsSetup;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.umeng.push.OemPushRegistrar;
import com.zallara.ff.base.umeng.share.platform.PlatformInitializer;

@AutoBowArrow(target = "target_after_agree_privacy")
public class UMengInit implements IAutoBowArrow {

    /**
     * shoot() calls this only after UMConfigure.init has run; OemPushRegistrar's work includes
     * UPushManager.initPush.
     */
    public void init() {
        AnalyticsSetup analyticsSetup = new AnalyticsSetup();
        analyticsSetup.setup();

        new OemPushRegistrar().registerOemPush();

        new PlatformInitializer().init();
    }

    @Override
    public void shoot() {
        String appkey = AppInfo.getUmengAppKey();
        String message = AppInfo.getUmengMessageSecret();

        // Both values are required. A missing secret returns before init(), so analytics, vendor
        // push and share platforms are all left unset.
        if (StringUtils.isEmpty(appkey) || StringUtils.isEmpty(message)) {
            return;
        }

        UMConfigure.init(AppContext.getAppContext(), appkey, app.channel.meta.reader.ChannelReader.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, message);

        init();
    }
}
