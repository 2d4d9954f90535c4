/*
 * Holds the app-wide display scale, persists it in CacheManager.primaryCache, and pushes it into
 * each new activity's DisplayMetrics. init captures baseline metrics from the Application,
 * restores the cached scale through applyScale, and registers lifecycle callbacks whose
 * onActivityCreated writes the base values. applyScale is the only method that changes scale,
 * scaleEnabled and the base fields. toggleScale, setScaleAndRecreate and resetScale each go
 * through it and then recreate the given activity so the new values apply.
 */
package com.ixlavel.trust.mine.scale;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlavel.trust.mine.scale.model.ScaleMetrics;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.cache.CacheManager;

/**
 * 关怀模式管理类：负责配置缩放参数并保存
 */
public class ScaleManager {

    private static volatile ScaleManager instance = null;

    /**
     * Key under which a positive scale is stored as a Float; the entry is removed when scaling is
     * turned off.
     */
    private final static String SCALE_CACHE_KEY = "cache_key_caring_model_scale";

    /**
     * 当前生效的显示参数
     */
    private float baseDensity;
    /**
     * The base values are the baseline times the scale and are written only by applyScale; until
     * it first runs they are 0.
     */
    private float baseScaledDensity;
    private int baseDensityDpi;

    private boolean scaleEnabled = false;
    private float scale = 1.0f;

    /**
     * Unscaled baseline captured from the Application; getMetrics and applyScale rebuild it
     * whenever it is null.
     */
    private ScaleMetrics metrics;

    private ScaleManager() {

    }

    private ScaleMetrics createMetrics() {
        Application holder = AppContext.getApplication();
        DisplayMetrics metrics = holder.getResources().getDisplayMetrics();
        return new ScaleMetrics(metrics.density, metrics.scaledDensity, metrics.densityDpi);
    }

    public static ScaleManager getInstance() {
        if (instance == null) {
            synchronized (ScaleManager.class){
                if (instance == null) {
                    instance = new ScaleManager();
                }
            }
        }
        return instance;
    }

    private void restartApp() {
        Context context = AppContext.getAppContext();

        ActivityManager activityManager = (ActivityManager) context
                                                                    .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        activityManager.restartPackage(packageName);
    }

    /**
     * applyScale(null) turns scaling off and deletes the cached value, then the recreate rebuilds
     * the activity with the unscaled base values.
     */
    public void resetScale(Activity activity) {
        applyScale(null);
        activity.recreate();
    }

    public ScaleMetrics getMetrics() {
        if (metrics == null) {
            metrics = createMetrics();
        }
        return metrics;
    }

    /**
     * 1.0 whenever scaling is off, both initially and after applyScale disables it.
     */
    public float getScale() {
        return scale;
    }

    public void init() {
        // The baseline is captured fresh here even if getMetrics ran earlier. The cached Float
        // then goes to applyScale, where a null or non-positive value turns scaling off.
        metrics = createMetrics();

        applyScale(CacheManager.primaryCache.getTyped(SCALE_CACHE_KEY, Float.class));

        // 注册监听，所有Activity创建时应用缩放参数
        AppContext.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Runs for each activity created after init and overwrites its three metrics with
                // the base values. This also happens when scaling is off, in which case the base
                // values equal the baseline.
                final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                metrics.density = baseDensity;
                metrics.scaledDensity = baseScaledDensity;
                metrics.densityDpi = baseDensityDpi;
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleAndRecreate(Activity activity, float scale) {
        // Non-positive scales are ignored entirely: no state change and no recreate.
        if (scale > 0) {
            applyScale(scale);
            activity.recreate();
        }
    }

    /**
     * 依据缩放指数，修改显示的缩放参数
     */
    public void applyScale(Float scale) {
        if (metrics == null) {
            metrics = createMetrics();
        }
        // The base values restart from the baseline so that a new scale multiplies the original
        // metrics, not an already-scaled value; applying 1.2 twice leaves density at the baseline
        // times 1.2.
        baseDensity = metrics.density;
        baseScaledDensity = metrics.scaledDensity;
        baseDensityDpi = metrics.densityDpi;


        // null, 0 or a negative value turns scaling off.
        if (scale == null || scale <= 0) {
            this.scale = 1.0f;
            this.scaleEnabled = false;
            CacheManager.primaryCache.remove(SCALE_CACHE_KEY);
        } else {
            this.scale = scale;
            this.scaleEnabled = true;

            baseDensity *= this.scale;
            baseScaledDensity *= scale;
            // Compound assignment drops the fraction when converting back to int: for example, 401
            // * 1.2 = 481.2 becomes 481.
            baseDensityDpi *= scale;
            // Saved so that the next init restores this scale.
            CacheManager.primaryCache.put(SCALE_CACHE_KEY, scale);
        }
    }

    /**
     * 切换缩放比，保存，并重建当前页面
     */
    public void toggleScale(Activity activity) {
        // Switches between off and a fixed 1.2 scale; an enabled scale of any value toggles off.
        if (isScaleEnabled()) {
            resetScale(activity);
        } else {
            setScaleAndRecreate(activity, 1.2f);
        }
    }
}
