/*
 * Checks the bank-card photo screen with PictureCamera as its camera. Once the preview's surface
 * is available, the preview is sized to the screen's width at the aspect ratio of the camera's
 * preview. A shot then ends the screen with an OK result whose picPath names a file with content.
 */
package com.ixlavel.trust.mine.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.PictureCamera;
import com.ixlavel.trust.mine.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureCamera.class)
public class BankTakePhotoActivityTest {

    @Test
    public void theCameraPreviewsAtTheScreensWidthAndAShotIsSavedAndHandedBack() throws Exception {
        AccountTestApp.start(true);
        // Registers a back camera and makes each shot return the card.jpg bytes, so the saved file
        // is not empty.
        PictureCamera.install(Files.readAllBytes(AccountTestApp.samplePicture("card.jpg").toPath()));
        BankTakePhotoActivity camera = Robolectric.buildActivity(BankTakePhotoActivity.class).setup().get();
        TextureView preview = camera.findViewById(R.id.texture_view);
        // the system hands the preview its surface once the view is on screen
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        int width = camera.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, preview.getLayoutParams().width);
        // the largest preview Robolectric's camera offers is 640x480, turned upright on screen
        assertEquals(width * 640 / 480, preview.getLayoutParams().height);

        AccountTestApp.tap(camera.findViewById(R.id.iv_take_photo));
        // Saving and finishing need not happen within the tap, so the test waits for finishing
        // before reading the result.
        MineTestApp.await(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("picPath")).length() > 0);
    }
}
