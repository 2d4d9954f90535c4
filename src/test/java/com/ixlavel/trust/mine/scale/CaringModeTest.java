/*
 * Checks that the scale controller's toggle enlarges a live screen and then restores it. The
 * logoff result screen is built with a fixed message, and its text size and button height are
 * recorded. After each toggle the main looper is drained before anything is measured. Sizes are
 * expected at 1.2 times the originals within small tolerances, and the text size returns to the
 * original after the second toggle.
 */
package com.ixlavel.trust.mine.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.logoff.LogoffResultActivity;
import com.renvonia.common.mis.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CaringModeTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void caringSwitchEnlargesTextAndSizesOfTheScreenAndSwitchesBack() {
        ActivityController<LogoffResultActivity> controller = Robolectric.buildActivity(LogoffResultActivity.class,
                LogoffResultActivity.getIntent(app, "已提交")).setup();
        float text = ((TextView) controller.get().findViewById(R.id.tv_logoff_result_desc)).getTextSize();
        int button = controller.get().findViewById(R.id.btn_logoff_result_confirm).getLayoutParams().height;
        // The controller comes from the service locator rather than being built here, so its
        // enabled flag persists across both toggles.
        ScaleController scale = ServiceLocator.get(ScaleController.class);

        // The home tab's caring switch makes this call on its screen.
        scale.toggleScale(controller.get());
        // Idling runs whatever the toggle posted to the main looper before sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scale.isEnabled());
        // For example, a 14px text must read between 16.3 and 17.3px; the half-pixel margin allows
        // for rounding.
        assertEquals(text * 1.2f, ((TextView) controller.get().findViewById(R.id.tv_logoff_result_desc)).getTextSize(), 0.5f);
        // A 44px button must become 52.8px within one pixel, since layout heights are whole
        // pixels.
        assertEquals(button * 1.2f, controller.get().findViewById(R.id.btn_logoff_result_confirm).getLayoutParams().height, 1f);

        scale.toggleScale(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scale.isEnabled());
        assertEquals(text, ((TextView) controller.get().findViewById(R.id.tv_logoff_result_desc)).getTextSize(), 0.5f);
    }
}
