/*
 * Tracks whether the app is in the foreground by comparing counts of activity starts and stops.
 * Listeners hear of it in two stages: an _IMMEDIATELY state synchronously on each transition, then
 * a settled IN_FOREGROUND or NOT_IN_FOREGROUND delivered through a main-looper Handler, at once
 * for foreground and after BACKGROUND_DELAY_MS for background. A transition back before the queued
 * message is handled cancels it, so a short trip to the background produces only the immediate
 * callbacks. Counting starts only after register is called with the Application.
 */
package com.syvilor.common.util.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syvilor.common.util.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class AppForegroundStateManager {

    public interface ForegroundStateListener {

        void onAppForegroundStateChange(AppForegroundState state);
    }

    public interface AppExitListener extends ForegroundStateListener{
        void onAppExit();
    }

    public enum AppForegroundState {
        IN_FOREGROUND,
        IN_FOREGROUND_IMMEDIATELY,
        NOT_IN_FOREGROUND,
        NOT_IN_FOREGROUND_IMMEDIATELY
    }

    /**
     * 20000 ms, so the settled background state reaches listeners 20 seconds after the last stop,
     * unless a start cancels it first.
     */
    public static final long BACKGROUND_DELAY_MS = 20000L;
    private static final int MSG_STATE_CHANGED = 1;

    private Set<ForegroundStateListener> listeners = new HashSet<>();
    private AppForegroundState state = AppForegroundState.NOT_IN_FOREGROUND;
    /**
     * Only the comparison of the two counters matters; both are zeroed when the settled background
     * state is delivered.
     */
    private int startCount = 0;
    private int stopCount = 0;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Switching from A to B runs B's start before A's stop: counts go (1,0), (2,0), (2,1),
            // so the app never looks backgrounded in between.
            ++startCount;
            LogUtil.log("foreground - start count:" + startCount);
            updateState();
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            ++stopCount;
            LogUtil.log("foreground - stop count:" + stopCount);
            updateState();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Bound to the main looper, so settled callbacks run on the main thread.
     */
    private ForegroundHandler handler = new ForegroundHandler(Looper.getMainLooper());

    private static class SingletonHolder {

        public final static AppForegroundStateManager INSTANCE = new AppForegroundStateManager();
    }

    public static AppForegroundStateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private class ForegroundHandler extends Handler {

        private ForegroundHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {
            // The message carries no state; the current state is read when it is handled.
            if(msg.what == MSG_STATE_CHANGED) {
                LogUtil.log("AppForegroundState changed - " + String.valueOf(state));
                if(state == AppForegroundState.NOT_IN_FOREGROUND) {
                    // Zeroed only when starts do not exceed stops, which keeps the counters small.
                    startCount = stopCount = 0;
                }
                notifyListeners(state);
            } else {
                super.handleMessage(msg);
            }
        }
    }


    private void notifyListeners(AppForegroundState state) {
        // The HashSet iterator is fail-fast, so a listener must not add or remove listeners from
        // inside its callback, and call order is unspecified.
        for(ForegroundStateListener l : listeners) {
            l.onAppForegroundStateChange(state);
        }
    }

    private synchronized void updateState() {
        AppForegroundState oldState = state;
        // Recomputed from the counters on every start or stop; listeners hear only of real
        // changes.
        state = startCount > stopCount ? AppForegroundState.IN_FOREGROUND : AppForegroundState.NOT_IN_FOREGROUND;
        if(state != oldState) {
            if(state == AppForegroundState.NOT_IN_FOREGROUND) {
                notifyListeners(AppForegroundState.NOT_IN_FOREGROUND_IMMEDIATELY);
            } else {
                notifyListeners(AppForegroundState.IN_FOREGROUND_IMMEDIATELY);
            }
            dispatchStateChange();
        }
    }

    // A pending message means the state flipped back before it was delivered, so it is cancelled
    private void dispatchStateChange() {
        // Example: going to the background at 0 s queues the delayed message; returning at 5 s
        // finds it pending and removes it, and no foreground message is sent, since listeners
        // never got the settled background state.
        if(handler.hasMessages(MSG_STATE_CHANGED)) {
            handler.removeMessages(MSG_STATE_CHANGED);
        } else {
            if(state == AppForegroundState.IN_FOREGROUND) {
                // Entering the foreground is not delayed, but it is still delivered later on the
                // main looper, after the immediate callback.
                handler.sendEmptyMessage(MSG_STATE_CHANGED);
            } else {
                handler.sendEmptyMessageDelayed(MSG_STATE_CHANGED, BACKGROUND_DELAY_MS);
            }
        }
    }

    public void addListener(@NonNull ForegroundStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Only listeners that also implement AppExitListener are called; plain
     * ForegroundStateListeners are skipped.
     */
    public void notifyAppExit(){
        for(ForegroundStateListener l : listeners) {
            if (l instanceof AppExitListener){
                ((AppExitListener) l).onAppExit();
            }
        }
    }

    /**
     * 判断进程是否处于前台
     * @return true - 进程处于前台；否则不处于前台
     */
    public boolean isInForeground() {
        // Reads the state that flips at once on each transition, not the settled state that
        // listeners get after the delay.
        return state == AppForegroundState.IN_FOREGROUND;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void removeListener(ForegroundStateListener listener) {
        listeners.remove(listener);
    }

    private AppForegroundStateManager() {}
}
