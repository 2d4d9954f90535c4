package com.syvilor.common.toolbar.bar;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * The settings SystemBar applies to a window's status bar. A new instance holds the defaults
 * that SystemBar.reset returns to.
 */
public class BarOptions {
    @ColorInt
    public int statusBarColor = Color.BLACK;
    /**
     * How far the colour is blended toward black, 0 to 1.
     */
    public float statusBarAlpha = 0f;
    public boolean darkFont = false;
    /**
     * Picks the font from the bar colour's brightness instead of darkFont.
     */
    public boolean autoAdjust = false;
    /**
     * Lays the page out under the status bar and pads its top by the bar's height plus
     * paddingTopExtra.
     */
    public boolean paddingTop = false;
    public int paddingTopExtra = 0;
    /**
     * Lets the page's content fit the system windows, leaving room for the bar.
     */
    public boolean fitHeight = false;
}
