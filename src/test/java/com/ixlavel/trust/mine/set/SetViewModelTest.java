/*
 * Calls the view model's private cache-size formatter through reflection, with sizes given in
 * bytes.
 */
package com.ixlavel.trust.mine.set;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SetViewModelTest {

    @Test
    public void cacheSizeStepsFromMegabytesToGigabytesToTerabytesRoundedHalfUp() throws Exception {
        // The method is reached by its name and double parameter, so a rename or signature change
        // fails here with NoSuchMethodException.
        Method format = SetViewModel.class.getDeclaredMethod("formatCacheSize", double.class);
        format.setAccessible(true);
        SetViewModel viewModel = new SetViewModel();
        double mb = 1024 * 1024;

        assertEquals("0.00M", format.invoke(viewModel, 0d));
        // 1.125 MB rounds half up to 1.13, where half-even rounding would give 1.12.
        assertEquals("1.13M", format.invoke(viewModel, 1.125 * mb));
        // Below 1024 MB the unit stays M, even with four integer digits.
        assertEquals("1023.50M", format.invoke(viewModel, 1023.5 * mb));
        assertEquals("1.00G", format.invoke(viewModel, 1024 * mb));
        assertEquals("2.50G", format.invoke(viewModel, 2.5 * 1024 * mb));
        assertEquals("1.00T", format.invoke(viewModel, 1024 * 1024 * mb));
    }
}
