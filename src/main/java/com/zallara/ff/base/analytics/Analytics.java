/*
 * Static entry point for analytics that forwards each call to one AnalyticsDelegate, a
 * UmengAnalyticsProvider created when the class loads. Methods that report events or errors fetch
 * the application context from AppContext on each call, so callers pass only names and data. The
 * activity lifecycle calls pass the caller's Activity straight through. notifyPageListener does
 * not use the delegate at all: it asks ServiceLocator for a PageListenerProvider, then asks that
 * for its PageListener, and returns silently when either is null.
 */
package com.zallara.ff.base.analytics;

import android.app.Activity;

import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.config.ServiceLocator;
import com.zallara.ff.base.analytics.umeng.UmengAnalyticsProvider;

import java.util.Map;

public class Analytics {

    /**
     * Private and assigned only here, so every forwarding method reaches the same provider
     * instance.
     */
    private static AnalyticsDelegate delegate = new UmengAnalyticsProvider();

    public static void onPause(Activity context) {
        delegate.onPause(context);
    }

    public static void onResume(Activity context) {
        delegate.onResume(context);
    }

    public static void onEvent(String eventId) {
        delegate.onEvent(AppContext.getAppContext(), eventId);
    }

    public static void onEventValue(String eventId, String label) {
        delegate.onEventValue(AppContext.getAppContext(), eventId, label);
    }

    public static void onEventObject(String eventId, Map<String, Object> params) {
        delegate.onEventObject(AppContext.getAppContext(), eventId, params);
    }

    public static void onProfileSignIn(String userId) {
        delegate.onProfileSignIn(userId);
    }

    public static void onProfileSignInWithProvider(String provider, String userId) {
        delegate.onProfileSignInWithProvider(provider, userId);
    }

    public static void onProfileSignOff() {
        delegate.onProfileSignOff();
    }

    public static void onPageEnd(String buriedName) {
        delegate.onPageEnd(buriedName);
    }

    public static void onEventData(EventData eventData) {
        delegate.onEventData(eventData);
    }

    /**
     * 通知监听页面事件页面监听
     */
    public static void notifyPageListener(String buriedName) {
        // Looked up on every call, so a provider or listener set after startup is still reached.
        PageListenerProvider pageListenerProvider = ServiceLocator.getInstance().getPageListenerProvider();
        if (pageListenerProvider == null) {
            return;
        }
        PageListener pageListener = pageListenerProvider.getPageListener();
        if (pageListener == null) {
            return;
        }
        pageListener.onPageEvent(buriedName);
    }

    public static void onEventObjectData(EventData eventData) {
        delegate.onEventObjectData(eventData);
    }

    public static void onPageStart(String buriedName) {
        delegate.onPageStart(buriedName);
    }

    public static void reportErrorMessage(String errMsg) {
        delegate.reportError(AppContext.getAppContext(), errMsg);
    }

    public static void reportThrowable(Throwable throwable) {
        delegate.reportThrowable(AppContext.getAppContext(), throwable);
    }
}
