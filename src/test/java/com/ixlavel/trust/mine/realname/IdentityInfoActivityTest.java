/*
 * Checks the identity info page of an account set up by AccountTestApp.start(true), and the
 * renewal of an expired ID card from it. The camera shadow PictureCamera is registered through
 * Config and loaded with a sample picture, so picking a photo for a card side yields those bytes.
 * The test reads the shown fields and declares a natural identity through a dialog. It then renews
 * the card through IDCardVerifyActivity, refreshes the page's view model and expects the new
 * expiry.
 */
package com.ixlavel.trust.mine.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.PictureCamera;
import com.ixlavel.trust.mine.R;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureCamera.class)
public class IdentityInfoActivityTest {

    /**
     * Reads the info text on the right of a PreferenceView row.
     */
    private static String info(Activity activity, int row) {
        return ((PreferenceView) activity.findViewById(row)).getInfoTextView().getText().toString();
    }

    @Test
    public void identityIsShownAndDeclaredAndAnExpiredIdCardIsRenewedWithItsPhotos() throws Exception {
        MineTestApp.HostActivity home = AccountTestApp.start(true);
        // Granted ahead of time so picking photos needs no permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureCamera.install(Files.readAllBytes(AccountTestApp.samplePicture("id.jpg").toPath()));
        Router.execute(home, "sxxt://app.example/realName/info");
        IdentityInfoActivity identity = MineTestApp.next(home, IdentityInfoActivity.class);
        // Awaited because the page loads its data after opening. The other fields are read once
        // the name has arrived.
        MineTestApp.await(() -> "王小明".equals(info(identity, R.id.pv_identity_info_name)));
        // The ID number is shown masked, with only its first four and last four characters
        // visible.
        assertEquals("1101**********1237", info(identity, R.id.pv_identity_info_id_card));
        assertEquals("男", info(identity, R.id.pv_identity_info_sex));
        assertEquals("2010.01.01-2020.01.01", info(identity, R.id.pv_identity_info_expiration_date));
        // The natural identity starts unset and shows the fill-in prompt.
        assertEquals("请填写", info(identity, R.id.pv_identity_info_natural_identity));

        AccountTestApp.tap(identity.findViewById(R.id.pv_identity_info_natural_identity));
        AccountTestApp.tapInDialog(identity, "在职人员");
        AccountTestApp.tapInDialog(identity, "确定");
        MineTestApp.await(() -> "在职人员".equals(info(identity, R.id.pv_identity_info_natural_identity)));

        // the expired ID card prompts for its renewal, done with photos of both sides
        ServiceLocator.get(RealNameChecker.class).checkRealName(identity);
        // The checker's dialog offers the renewal, and its button opens IDCardVerifyActivity.
        AccountTestApp.tapInDialog(identity, "去更换");
        IDCardVerifyActivity verify = MineTestApp.next(identity, IDCardVerifyActivity.class);
        // Next stays disabled until both sides have a picture.
        assertFalse(verify.findViewById(R.id.btn_id_card_verify_next).isEnabled());
        for (int side : new int[]{R.id.pmuv_id_card_verify_front, R.id.pmuv_id_card_verify_back}) {
            AccountTestApp.tap(verify.findViewById(side).findViewById(R.id.layout_pick_material_upload_material));
            // Chooses option 0 in the picker dialog for this side, and the installed PictureCamera
            // supplies the sample picture.
            AccountTestApp.chooseInDialog(verify, 0);
        }
        assertTrue(verify.findViewById(R.id.btn_id_card_verify_next).isEnabled());
        AccountTestApp.tap(verify.findViewById(R.id.btn_id_card_verify_next));
        AccountTestApp.returnResult(identity, verify, Activity.RESULT_OK);

        // After the result is returned, refresh reloads the page, and the expiry then reads
        // long-term.
        identity.getViewModel().refresh();
        MineTestApp.await(() -> "长期".equals(info(identity, R.id.pv_identity_info_expiration_date)));
    }
}
