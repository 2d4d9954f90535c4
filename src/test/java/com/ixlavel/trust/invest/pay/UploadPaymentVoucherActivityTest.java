/*
 * Tests the payment voucher upload screen against the voucher API. Vouchers are added from the
 * gallery or the camera, removed, and submitted, and the stored list is then read back through
 * vouchersOf(). Each test makes its own reservation, opens the screen by deep link, waits for the
 * grid to show the expected number of tiles, and lays the grid out before tapping a tile. The last
 * test recreates the screen while its source list is open.
 */
package com.ixlavel.trust.invest.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ixlavel.trust.base.image.ImageUtils;
import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.pay.order.PayOrderApi;
import com.ixlavel.trust.invest.pay.order.model.PaymentVoucher;
import com.ixlavel.trust.invest.pay.order.model.VoucherList;
import com.zallara.ff.base.net.NoViewBizCallback;
import com.zallara.ff.base.page.dialog.BottomListDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadPaymentVoucherActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
        // Granting storage and camera permissions up front lets the screen start the gallery and
        // camera intents without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Asks PayOrderApi for a reservation's vouchers and returns them once the callback has run.
     * The one-element array lets the anonymous callback store a result this method can read. Only
     * handleData writes that slot, so a failing call leaves it null.
     */
    private static VoucherList vouchersOf(String id) throws Exception {
        final VoucherList[] list = new VoucherList[1];
        new PayOrderApi().getPayVoucherList(id, new NoViewBizCallback<VoucherList>() {
            @Override
            protected void handleData(VoucherList data) {
                list[0] = data;
            }
        });
        InvestTestApp.await(() -> list[0] != null);
        return list[0];
    }

    @Test
    public void twoImagesFromTheGalleryAreZippedAndUploaded() throws Exception {
        String id = InvestTestApp.reserve("P001", "100");
        UploadPaymentVoucherActivity activity = Robolectric.buildActivity(UploadPaymentVoucherActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/invest/uploadVoucher?reserveId=" + id)).setup().get();
        GridView grid = activity.findViewById(R.id.gv_upload_payment_voucher_vouchers);
        // A single tile means only the add tile is shown and no voucher exists yet.
        InvestTestApp.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        InvestTestApp.tap(grid.getChildAt(0).findViewById(R.id.iv_payment_voucher_item_voucher));
        // Chooses the gallery entry, by its label, in the source list that the tile tap opened.
        InvestTestApp.pick(activity, "从手机相册选取");

        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The gallery's multi-select result carries both image files as ClipData items, one per
        // image.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(InvestTestApp.image("a.png")));
        picked.addItem(new ClipData.Item(Uri.fromFile(InvestTestApp.image("b.png"))));
        Intent result = new Intent();
        result.setClipData(picked);
        // receiveResult delivers this result to the activity for the picker intent, as if the
        // gallery had returned it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        InvestTestApp.idle();
        // the two images and the add tile
        assertEquals(3, grid.getAdapter().getCount());

        // Submitting uploads the two images. The screen finishes with RESULT_OK, and the server
        // then lists exactly two vouchers for this reservation.
        InvestTestApp.tap(activity.findViewById(R.id.btn_upload_payment_voucher_submit));
        InvestTestApp.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, vouchersOf(id).list.size());
    }

    @Test
    public void anUploadedVoucherIsRemovedAndACameraPhotoAdded() throws Exception {
        String id = InvestTestApp.reserve("P001", "100");
        // Two vouchers are uploaded before the screen opens, so its grid starts with three tiles,
        // the two vouchers plus the add tile.
        InvestTestApp.uploadVouchers(id, "a.png", "b.png");
        // The first voucher's id is kept so the final check can confirm it is gone from the
        // server.
        String removed = vouchersOf(id).list.get(0).voucherId;
        UploadPaymentVoucherActivity activity = Robolectric.buildActivity(UploadPaymentVoucherActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/invest/uploadVoucher?reserveId=" + id)).setup().get();
        GridView grid = activity.findViewById(R.id.gv_upload_payment_voucher_vouchers);
        InvestTestApp.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        // Deleting the first tile removes it from the grid at once, leaving one voucher and the
        // add tile.
        InvestTestApp.tap(grid.getChildAt(0).findViewById(R.id.iv_payment_voucher_item_delete));
        assertEquals(2, grid.getAdapter().getCount());

        // The grid is laid out again because the deletion changed its children. Index 1 is now the
        // add tile.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        InvestTestApp.tap(grid.getChildAt(1).findViewById(R.id.iv_payment_voucher_item_voucher));
        InvestTestApp.pick(activity, "拍照");
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture intent's output uri must come from the app's file provider authority, not a
        // raw file path.
        assertEquals("com.ixlavel.trust.provider", output.getAuthority());
        // the camera app writes the photo where it was asked to
        Files.copy(InvestTestApp.image("photo.png").toPath(), new File(ImageUtils.cameraImagePath).toPath());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        InvestTestApp.idle();
        // The grid now holds the kept voucher, the new photo and the add tile.
        assertEquals(3, grid.getAdapter().getCount());

        InvestTestApp.tap(activity.findViewById(R.id.btn_upload_payment_voucher_submit));
        InvestTestApp.await(activity::isFinishing);
        VoucherList left = vouchersOf(id);
        // After submit the server holds two vouchers, the kept one and the photo, and none of them
        // may carry the removed voucher's id.
        assertEquals(2, left.list.size());
        for (PaymentVoucher voucher : left.list) {
            assertTrue(!removed.equals(voucher.voucherId));
        }
    }

    @Test
    public void theSourceListOpenWhenTheScreenIsRecreatedClosesInsteadOfCrashing() throws Exception {
        String id = InvestTestApp.reserve("P001", "100");
        ActivityController<UploadPaymentVoucherActivity> controller = Robolectric.buildActivity(UploadPaymentVoucherActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/invest/uploadVoucher?reserveId=" + id)).setup();
        GridView grid = controller.get().findViewById(R.id.gv_upload_payment_voucher_vouchers);
        InvestTestApp.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        InvestTestApp.tap(grid.getChildAt(0).findViewById(R.id.iv_payment_voucher_item_voucher));
        // Tapping the add tile opens the source list as a BottomListDialog fragment.
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomListDialog));

        // A rotation: the system rebuilds the list dialog without the builder that held its entries.
        controller.recreate();
        InvestTestApp.idle();
        // The restored list dialog must be gone from the new activity, and the test only passes if
        // recreating and idling threw nothing.
        assertFalse(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomListDialog));
    }
}
