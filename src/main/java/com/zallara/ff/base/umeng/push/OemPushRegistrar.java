/*
 * Initialises push through UPushManager, then registers vendor push channels. MiPushRegistar is
 * registered only when the push host supplies both an MI app id and key. HuaWeiRegister is
 * registered only when the manifest meta-data yields a non-empty app id. Any exception is printed
 * and skips every step after the one that threw.
 */
package com.zallara.ff.base.umeng.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.umeng.push.host.PushHostManager;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class OemPushRegistrar {
  /**
   * Reads the app's own meta-data and strips the "appid=" prefix, so a value of "appid=123" yields
   * "123".
   */
  private String getHuaweiAppId() throws Exception {
    Context context = AppContext.getAppContext();
    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    return ai.metaData.getString("com.huawei.hms.client.appid").replace("appid=", ""); // 获取appId：appid=2xxxxxxxx0
  }

  // 初始化厂商推送
  public void registerOemPush() {
    try {
      UPushManager.getInstance().initPush();
      String xmId = PushHostManager.getInstance().getMIAppId();
      String xmKey = PushHostManager.getInstance().getMIAppKey();
      if (StringUtils.isNotEmpty(xmId) && StringUtils.isNotEmpty(xmKey)) {
        MiPushRegistar.register(AppContext.getApplication(), xmId, xmKey);
      }

      // Runs after the MI step, so if this lookup throws, MI registration has already happened and
      // only the HuaWeiRegister step is skipped.
      String id = getHuaweiAppId();
      if (StringUtils.isNotEmpty(id)) {
        HuaWeiRegister.register(AppContext.getApplication());
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }
}
