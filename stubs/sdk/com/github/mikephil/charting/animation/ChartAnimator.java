/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served only by JitPack, not
 * by Maven Central): the animation phases; nothing is animated, so the
 * whole of the data is always shown.
 */
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseX() {
        return 1f;
    }
}
