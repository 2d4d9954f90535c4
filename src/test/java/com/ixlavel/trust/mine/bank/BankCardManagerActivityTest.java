/*
 * Walks the whole card replacement flow. The manager shows the current card's last four digits,
 * and a passed face check opens the change screen. A card photo picked from the gallery is read
 * and confirmed, and the bank name is looked up from the number. A city is picked and a branch is
 * found by its pinyin initials. Saving returns the new card to the manager, which then shows its
 * last four digits. Each screen is taken from the one that started it with MineTestApp.next, and
 * results are handed back explicitly.
 */
package com.ixlavel.trust.mine.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlavel.trust.base.face.FaceCheckGuideActivity;
import com.ixlavel.trust.base.view.input.CleanableEditText;
import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.renvonia.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BankCardManagerActivityTest {

    private static CommonInputView input(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aScannedCardWithItsBankCityAndBranchFoundByPinyinReplacesTheUsersCard() throws Exception {
        MineTestApp.HostActivity home = AccountTestApp.start(true);
        // Camera and storage permissions are granted up front, for the scan and photo screens this
        // flow passes through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Router.execute(home, "demoapp://app.example/bankcard/bankCardManager");
        BankCardManagerActivity manager = MineTestApp.next(home, BankCardManagerActivity.class);
        MineTestApp.await(() -> "0123".equals(AccountTestApp.text(manager, R.id.tv_bank_card)));

        // change card, once the face check (the face area's screens) has passed
        AccountTestApp.tap(manager.findViewById(R.id.rl_change_bank_card));
        Activity face = MineTestApp.next(manager, FaceCheckGuideActivity.class);
        // The face screen is finished by hand with OK and the actionSuccess extra, and only after
        // this result is returned does the change screen open.
        face.setResult(Activity.RESULT_OK, new Intent().putExtra("actionSuccess", true));
        face.finish();
        MineTestApp.returnResult(manager, face);
        ChangeBankCardActivity change = MineTestApp.next(manager, ChangeBankCardActivity.class);
        assertEquals("王小明", input(change, R.id.input_bank_real_name).getTextValue());
        AccountTestApp.tap(change.findViewById(R.id.tv_support_bank));
        SupportBankListActivity banks = MineTestApp.next(change, SupportBankListActivity.class);
        // The supported-bank grid fills asynchronously, so the test waits for its three banks.
        MineTestApp.await(() -> ((GridView) banks.findViewById(R.id.gv_support_bank_list_banks)).getCount() == 3);

        // the card: its picture from the gallery, uploaded, its number confirmed
        input(change, R.id.input_bank_bankcard).getEditText().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The ACTION_DOWN touch dispatched to the card field's text box just above is what starts
        // the scan screen.
        ScanBankCardActivity scan = MineTestApp.next(change, ScanBankCardActivity.class);
        AccountTestApp.tap(scan.findViewById(R.id.iv_pic));
        BankTakePhotoActivity camera = MineTestApp.next(scan, BankTakePhotoActivity.class);
        AccountTestApp.tap(camera.findViewById(R.id.layout_bank_scan_custom_camera_pick_photo));
        // The gallery pick is started asynchronously, so the test waits for its intent before
        // answering it with the sample card's file URI.
        MineTestApp.await(() -> shadowOf(camera).peekNextStartedActivity() != null);
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(AccountTestApp.samplePicture("card.jpg"))));
        AccountTestApp.returnResult(scan, camera, Activity.RESULT_OK);
        DisplayBankCardActivity display = MineTestApp.next(scan, DisplayBankCardActivity.class);
        // This is the number read from card.jpg; its last four, 0128, are what the manager shows
        // at the end.
        assertEquals("6222021234567890128", input(display, R.id.input_card_number).getTextValue());
        AccountTestApp.tap(display.findViewById(R.id.btn_sure));
        assertTrue(scan.isFinishing());
        assertEquals("6222021234567890128", input(change, R.id.input_bank_bankcard).getTextValue());
        // The bank name comes from a lookup on the confirmed number and arrives later.
        MineTestApp.await(() -> "中国工商银行".equals(AccountTestApp.text(change, R.id.tv_bank_info_name)));

        input(change, R.id.input_bank_phone).setTextValue("13912345678");
        AccountTestApp.tap(change.findViewById(R.id.input_bank_attribution));
        AccountTestApp.awaitPicker();
        // Confirming without turning any wheel gives the province and city asserted next, joined
        // by two spaces.
        AccountTestApp.tapInPicker("确定");
        assertEquals("北京市  北京市", input(change, R.id.input_bank_attribution).getTextValue());

        AccountTestApp.tap(change.findViewById(R.id.input_bank_branch));
        BankBranchListActivity branches = MineTestApp.next(change, BankBranchListActivity.class);
        RecyclerView list = branches.findViewById(R.id.rv_bank_branch_list_banks);
        MineTestApp.await(() -> list.getAdapter().getItemCount() == 3);
        ((CleanableEditText) branches.findViewById(R.id.et_bank_branch_list_search)).setText("xd");
        MineTestApp.await(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates child views only during layout, so it is measured and laid out by
        // hand; without this, getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        AccountTestApp.tap(list.getChildAt(0));
        AccountTestApp.returnResult(change, branches, Activity.RESULT_OK);
        assertEquals("中国工商银行北京西单支行", input(change, R.id.input_bank_branch).getTextValue());

        AccountTestApp.tap(change.findViewById(R.id.btn_sure));
        AccountTestApp.returnResult(manager, change, Activity.RESULT_OK);
        // After the OK result, the manager reloads and shows the new card's last four digits.
        MineTestApp.await(() -> "0128".equals(AccountTestApp.text(manager, R.id.tv_bank_card)));
    }
}
