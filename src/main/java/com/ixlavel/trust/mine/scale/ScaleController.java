package com.ixlavel.trust.mine.scale;

import android.app.Activity;

/**
 * 缩放管理器对外提供接口
 */
public interface ScaleController {
    /**
     * 切换关怀模式开关
     *
     * @param currentActivity 当前页面，切换后重建以更新UI
     */
    void toggleScale(Activity currentActivity);

    /**
     * 恢复正常显示效果，取消缩放
     *
     * @param currentActivity 调用该方法的Activity，为了支持重启当前界面用来更新UI
     */
    void restoreScale(Activity currentActivity);

    /**
     * @return 是否开启了关怀模式
     */
    boolean isEnabled();

    /**
     * 将设置的缩放参数对Activity生效
     */
    void applyScaleToActivity(Activity activity);

    /**
     * 设置Scale参数
     *
     * @param scale 为null，则取消缩放效果
     */
    void setScaleValue(Float scale);

    /**
     * 设置Scale参数并重启整个页面，<= 0不做修改
     */
    void setScaleAndRecreate(Activity currentActivity, float scale);

    /**
     * 获取当前的缩放比例
     */
    float getScale();
}
