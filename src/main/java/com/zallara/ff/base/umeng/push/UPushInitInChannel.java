/*
 * Runs at the channel-process target. It prepares LogUtil (tag "channel-log", debug flag from
 * AppContext) and CacheManager before initialising push, so the push callbacks that log can do so
 * in this process.
 */
package com.zallara.ff.base.umeng.push;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.syvilor.common.util.LogUtil;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.cache.CacheManager;

@AutoBowArrow(target = "on_channel_process")
public class UPushInitInChannel implements IAutoBowArrow {
    @Override
    public void shoot() {
        LogUtil.init(AppContext.isDebug(), "channel-log");
        CacheManager.init(AppContext.getAppContext());
        UPushManager.getInstance().initPush();
    }
}
