/*
 * Drives the real-name certification flow under Robolectric. A route opens the
 * information-collection notice, and the notice's web page must finish loading before its confirm
 * button opens the form. The single test enters an ID number of seventeen digits and expects the
 * form to refuse it with a hint. It then corrects the number, backs out while saving a draft, and
 * reopens the form to find both fields restored. openForm repeats the notice step on each opening,
 * because the form is only reached through it.
 */
package com.ixlavel.trust.mine.realname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ixlavel.trust.base.view.input.CommonInputView;
import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.web.widget.BizWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCollectionActivityTest {

    private static CommonInputView input(Activity activity, int id) {
        // Returns null when the id is absent from the layout, and the inferred cast to
        // CommonInputView fails if the id names another kind of view.
        return activity.findViewById(id);
    }

    /** The notice of the information collected, read and confirmed: the real-name form opens. */
    private static RealNameActivity openForm(Activity home) {
        Router.execute(home, "sxxt://app.example/realName/certification");
        UserInfoCollectionActivity notice = MineTestApp.next(home, UserInfoCollectionActivity.class);
        WebView page = (WebView) ((BizWebView) notice.findViewById(R.id.view_user_info_collection_web)).getView();
        // Orders the confirm tap after the notice page has loaded. String.valueOf turns a
        // not-yet-loaded null URL into the text "null", so the check stays false instead of
        // throwing.
        MineTestApp.await(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("files/person_info_confirm.html"));
        AccountTestApp.tap(notice.findViewById(R.id.btn_user_info_collection_confirm));
        // The notice, not the home screen, starts the form, so the form's intent is taken from the
        // notice's started activities.
        return MineTestApp.next(notice, RealNameActivity.class);
    }

    @Test
    public void aBadIdNumberIsRefusedAndTheCorrectedOneIsSavedWithTheDraft() throws Exception {
        MineTestApp.HostActivity home = AccountTestApp.start(false);
        RealNameActivity form = openForm(home);
        input(form, R.id.input_real_name_name).setTextValue("王小明");
        // Seventeen digits, one short of eighteen, so the tap on next must leave a refusal hint on
        // this field.
        input(form, R.id.input_real_name_id_card).setTextValue("11010119900101123");
        AccountTestApp.tap(form.findViewById(R.id.btn_real_name_next));
        assertEquals("身份证号有误", AccountTestApp.hint(input(form, R.id.input_real_name_id_card)));

        // leaving keeps a draft, which the form shows when it opens again
        input(form, R.id.input_real_name_id_card).setTextValue(AccountTestApp.CERT_NO);
        // Backing out asks whether to keep what was typed, and the dialog's save button is chosen
        // below.
        form.onBackPressed();
        AccountTestApp.tapInDialog(form, "保存");
        MineTestApp.await(form::isFinishing);
        RealNameActivity again = openForm(home);
        // The draft may be filled in after the form starts, so the ID field is polled before the
        // name is asserted directly.
        MineTestApp.await(() -> AccountTestApp.CERT_NO.equals(input(again, R.id.input_real_name_id_card).getTextValue()));
        assertEquals("王小明", input(again, R.id.input_real_name_name).getTextValue());
    }
}
