/*
 * Implements AnalyticsDelegate by calling the matching MobclickAgent method, adding guards and
 * LogUtil lines on some paths. Page start and end ignore empty names, and activity resume and
 * pause ignore a null Activity. Both EventData methods drop null data or a blank event name, then
 * route through onEventObject with the application context, so they share its SDK call and log
 * line. Profile, plain event and error calls pass their arguments through unchanged.
 */
package com.zallara.ff.base.analytics.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.syvilor.common.util.json.JsonUtil;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.analytics.AnalyticsDelegate;
import com.zallara.ff.base.analytics.EventData;

import java.util.Map;

public class UmengAnalyticsProvider implements AnalyticsDelegate {

    @Override
    public void reportError(Context context, String errMsg) {
        MobclickAgent.reportError(context, errMsg);
    }

    @Override
    public void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void onPageStart(String buriedName) {
        // Start and end check names the same way, so an empty-named page is neither started nor
        // ended.
        if (StringUtils.isEmpty(buriedName)) {
            return;
        }
        MobclickAgent.onPageStart(buriedName);
        LogUtil.log("onPageStart buriedName= " + buriedName);
    }

    @Override
    public void onEventObject(Context context, String buriedName, Map<String, Object> buriedData) {
        // The SDK receives the map itself; it is converted to JSON only for the log line.
        MobclickAgent.onEventObject(context, buriedName, buriedData);
        LogUtil.log("umeng buried eventAction=%s params=%s",
                buriedName, JsonUtil.toJsonStringOrNull(buriedData));
    }

    @Override
    public void reportThrowable(Context context, Throwable throwable) {
        // Uses the Throwable overload of reportError rather than the message one.
        MobclickAgent.reportError(context, throwable);
    }

    @Override
    public void onEventValue(Context context, String buriedName, String param) {
        // The extra string goes to the three-argument onEvent overload.
        MobclickAgent.onEvent(context, buriedName, param);
    }

    @Override
    public void onResume(Activity context) {
        // A null Activity is skipped instead of reaching the SDK.
        if (context == null) {
            return;
        }
        MobclickAgent.onResume(context);
        LogUtil.log("onResume buriedName= " + context.getClass().getCanonicalName());
    }

    @Override
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onEvent(Context context, String buriedName) {
        MobclickAgent.onEvent(context, buriedName);
    }

    @Override
    public void onPause(Activity context) {
        if (context == null) {
            return;
        }
        MobclickAgent.onPause(context);
        LogUtil.log("onResume buriedName= " + context.getClass().getCanonicalName());
    }

    @Override
    public void onPageEnd(String buriedName) {
        if (StringUtils.isEmpty(buriedName)) {
            return;
        }
        MobclickAgent.onPageEnd(buriedName);
        LogUtil.log("onPageEnd buriedName= " + buriedName);
    }

    @Override
    public void onEventObjectData(EventData eventData) {
        if (eventData != null && !StringUtils.isBlank(eventData.getEventName())) {
            onEventObject(AppContext.getAppContext(), eventData.getEventName(), eventData.getParams());
        }
    }

    @Override
    public void onProfileSignInWithProvider(String provider, String userId) {
        // Two-argument overload that records the sign-in provider along with the user id.
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void onEventData(EventData eventData) {
        if (eventData != null && !StringUtils.isBlank(eventData.getEventName())) {
            onEventObject(AppContext.getAppContext(), eventData.getEventName(), eventData.getParams());
        }
    }
}
