/*
 * Loads a PNG from the server started in setUp, at DefaultConfig's base URL, through two
 * ImageLoader entry points. Each wait loop idles the main looper so that work posted to it runs,
 * and sleeps in 10 ms steps for up to twenty seconds. The first test reads the bitmap and size
 * that a listener receives. The second checks that loadWithWidth sets an ImageView's layout params
 * to the given width and a height that keeps the image's 16 by 8 ratio.
 */
package com.renvonia.common.base.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvilor.common.glide.ImageListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.build.config.core.DefaultConfig;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final String url = DefaultConfig.getBaseUrl() + "files/placeholder.png";

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /**
     * Ends as soon as result[0] is set. onLoadFailed stores a string, so a failure also ends the
     * wait, and the later cast to Bitmap then fails the test instead of letting it time out.
     */
    private static void await(Object[] result) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("image not loaded", result[0] != null);
    }

    @Test
    public void listenerGetsTheServedBitmapWithItsSize() throws Exception {
        final Object[] bitmap = new Object[1];
        final int[] size = new int[2];
        ImageLoader.loadWithListener(url, new ImageListener() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource) {
                bitmap[0] = resource;
            }

            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                bitmap[0] = "failed";
            }
        });
        await(bitmap);
        // The served image is 16 pixels wide and 8 tall, and both the bitmap and onSizeReady are
        // expected to report that size.
        assertEquals(16, ((Bitmap) bitmap[0]).getWidth());
        assertEquals(8, size[1]);
    }

    @Test
    public void loadWithWidthSizesTheViewToTheImageRatio() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gives the view 100 by 100 bounds before loading, while its layout params stay
        // WRAP_CONTENT until the loader changes them.
        view.layout(0, 0, 100, 100);
        ImageLoader.loadWithWidth(view, url, 40);
        long end = System.currentTimeMillis() + 20000;
        // A width of 40 on a 16 by 8 image gives a height of 40 * 8 / 16 = 20, which is the value
        // this loop polls for.
        while (view.getLayoutParams().height != 20 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(40, view.getLayoutParams().width);
        assertEquals(20, view.getLayoutParams().height);
    }
}
