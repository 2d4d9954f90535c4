package com.syvilor.common.swipebacklayout;

import android.app.Application;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide swipe-back settings: the view classes under which an edge drag must not start a swipe
 * (views that scroll sideways themselves).
 */
public class SwipeBackManager {
    private static final List<Class<? extends View>> problemViews = new ArrayList<>();

    /**
     * Called once at start for the application; problemViewClasses may be null.
     */
    public static void init(Application app, List<Class<? extends View>> problemViewClasses) {
        problemViews.clear();
        if (problemViewClasses != null) {
            problemViews.addAll(problemViewClasses);
        }
    }

    static boolean isProblemView(View view) {
        for (Class<? extends View> clazz : problemViews) {
            if (clazz.isInstance(view)) {
                return true;
            }
        }
        return false;
    }
}
