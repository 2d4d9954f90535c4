/*
 * Pre-initialises UMConfigure on the main thread with the app key and channel, and skips when the
 * key is blank. The full init with the message secret is done separately by UMengInit.
 */
package com.zallara.ff.base.umeng.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.umeng.commonsdk.UMConfigure;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.appinfo.AppInfo;
import com.zallara.ff.base.app.AppContext;

@AutoBowArrow(target = "on_main_thread")
public class UMengPreInit implements IAutoBowArrow {
    @Override
    public void shoot() {
        String appkey = AppInfo.getUmengAppKey();

        if (StringUtils.isBlank(appkey)) {
            return;
        }

        UMConfigure.preInit(AppContext.getAppContext(), appkey, app.channel.meta.reader.ChannelReader.getChannel());
    }
}
