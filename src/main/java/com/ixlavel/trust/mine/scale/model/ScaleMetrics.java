/*
 * Holder for a density, scaledDensity and densityDpi triple. ScaleManager fills it from the
 * Application's DisplayMetrics as the unscaled baseline. The JSONField names match the Java
 * fields.
 */
package com.ixlavel.trust.mine.scale.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 显示相关指标对象，用于序列化
 */
public class ScaleMetrics {
    @JSONField(name = "density")
    public float density;

    @JSONField(name = "scaledDensity")
    public float scaledDensity;

    @JSONField(name = "densityDpi")
    public int densityDpi;

    public ScaleMetrics(float density, float scaledDensity, int densityDpi) {
        this.density = density;
        this.scaledDensity = scaledDensity;
        this.densityDpi = densityDpi;
    }
}
