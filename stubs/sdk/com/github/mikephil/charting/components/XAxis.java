/*
 * Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart, served only by JitPack, not
 * by Maven Central): the x axis and where it is drawn.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
