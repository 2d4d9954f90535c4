/*
 * Puts MobclickAgent in manual page mode, so only explicit page start and end calls track pages,
 * and enables UMConfigure encryption.
 */
package com.zallara.ff.base.analytics;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class AnalyticsSetup {

    public void setup() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setEncryptEnabled(true);
    }

}
