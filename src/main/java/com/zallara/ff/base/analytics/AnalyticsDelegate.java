/*
 * Contract for an analytics backend covering events, page start and end, activity resume and
 * pause, profile sign-in and sign-off, and error reports. Analytics holds one implementation and
 * passes the application context to the methods that take a Context, while the lifecycle methods
 * receive the Activity itself.
 */
package com.zallara.ff.base.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface AnalyticsDelegate {

    void reportError(Context context, String errMsg);

    void onProfileSignIn(String userId);

    void onPageStart(String buriedName);

    void onEventObject(Context context, String buriedName, Map<String, Object> buriedData);

    void reportThrowable(Context context, Throwable throwable);

    void onEventValue(Context context, String buriedName, String param);

    void onResume(Activity context);

    void onProfileSignOff();

    void onEvent(Context context, String buriedName);

    void onPause(Activity context);

    void onPageEnd(String buriedName);

    void onEventObjectData(EventData eventData);

    void onProfileSignInWithProvider(String provider, String userId);

    void onEventData(EventData eventData);
}
