package org.android.agoo.huawei;

import android.app.Application;

/**
 * Stand-in for Umeng push's Huawei channel (org.android.agoo.huawei, served by no registry):
 * no vendor service is reached; the registration is only recorded.
 */
public class HuaWeiRegister {
    public static Application registered;

    public static void register(Application application) {
        registered = application;
    }
}
