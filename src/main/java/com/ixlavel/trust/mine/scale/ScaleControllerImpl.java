/*
 * Singleton facade over ScaleManager for display scaling. Most methods forward directly, while
 * applyScaleToActivity itself rewrites an activity's DisplayMetrics as the baseline ScaleMetrics
 * times the current scale.
 */
package com.ixlavel.trust.mine.scale;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.ixlavel.trust.mine.scale.model.ScaleMetrics;

/**
 * 缩放管理器对外接口的实现
 */
public class ScaleControllerImpl implements ScaleController {
    private static volatile ScaleControllerImpl instance = null;

    private ScaleControllerImpl() { }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create at most
     * one instance.
     */
    public static ScaleControllerImpl getInstance() {
        if (instance == null) {
            synchronized (ScaleControllerImpl.class){
                if (instance == null) {
                    instance = new ScaleControllerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return ScaleManager.getInstance().isScaleEnabled();
    }

    @Override
    public void toggleScale(Activity activity) {
        ScaleManager.getInstance().toggleScale(activity);
    }

    @Override
    public void restoreScale(Activity activity) {
        ScaleManager.getInstance().resetScale(activity);
    }

    @Override
    public void applyScaleToActivity(Activity activity) {
        ScaleManager scaleManager = ScaleManager.getInstance();
        // When scaling is off, nothing is changed. Otherwise the baseline comes from getMetrics,
        // so repeated calls do not compound. For example, baseline density 3.0 and densityDpi 480
        // with scale 1.2 give density 3.6 and densityDpi 576.
        if (scaleManager.isScaleEnabled()) {
            ScaleMetrics defaultMetrics = ScaleManager.getInstance().getMetrics();

            float scale = scaleManager.getScale();
            // 修改Activity的density参数
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

            metrics.density = defaultMetrics.density * scale;
            metrics.scaledDensity = defaultMetrics.scaledDensity * scale;
            metrics.densityDpi = (int) (defaultMetrics.densityDpi * scale);
        }
    }

    @Override
    public void setScaleValue(Float scale) {
        ScaleManager.getInstance().applyScale(scale);
    }

    @Override
    public void setScaleAndRecreate(Activity activity, float scale) {
        ScaleManager.getInstance().setScaleAndRecreate(activity, scale);
    }

    @Override
    public float getScale() {
        return ScaleManager.getInstance().getScale();
    }
}
