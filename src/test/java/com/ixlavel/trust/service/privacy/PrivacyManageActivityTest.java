/*
 * Exercises the single operate row of the privacy management page against the consent state held
 * by the PrivacyPolicyManager singleton. setUp declines the policy before opening the page, so
 * each test starts with the row offering agreement. One test agrees through the policy dialog and
 * then withdraws through a confirmation dialog. The other refuses, gets a second prompt, and picks
 * browsing only. Dialog buttons are found by their text inside the window of the dialog that
 * dialog() returns.
 */
package com.ixlavel.trust.service.privacy;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.dialog;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static com.ixlavel.trust.service.ServiceApp.withText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManageActivityTest {

    private PrivacyManageActivity page;
    private View operateRow;

    @Before
    public void setUp() throws Exception {
        ServiceApp.start();
        // The singleton's state could carry over from an earlier test, so it is reset to not
        // agreed before the page is routed to and the row is read.
        PrivacyPolicyManager.getInstance().declinePolicy();
        page = ServiceApp.route(null, "sampleapp://app.example/privacy/manage", PrivacyManageActivity.class);
        operateRow = page.findViewById(R.id.pv_privacy_manage_privacy_operate);
    }

    @Test
    public void agreeingToTheServedPolicyThenWithdrawingConsent() throws Exception {
        // withText serves as an assertion here: as find shows, it throws AssertionError when the
        // view does not show the text.
        withText(operateRow, "同意隐私政策");
        tap(operateRow);
        // The policy dialog appears asynchronously, so this polls until a dialog showing the
        // policy title is present.
        await(() -> find("隐私政策"));
        tap(withText(dialog().getWindow().getDecorView(), "同意"));
        await(() -> PrivacyPolicyManager.getInstance().isAgreed());
        withText(operateRow, "撤回隐私政策");

        tap(operateRow);
        tap(withText(dialog().getWindow().getDecorView(), "确认撤回"));
        // Withdrawal is checked straight after the confirm tap with no await, so it is expected to
        // take effect at once.
        assertFalse(PrivacyPolicyManager.getInstance().isAgreed());
        withText(operateRow, "同意隐私政策");
    }

    @Test
    public void disagreeingShowsThePromptAndBrowsingOnlyLeavesConsentOff() throws Exception {
        withText(operateRow, "同意隐私政策");
        tap(operateRow);
        await(() -> find("隐私政策"));
        tap(withText(dialog().getWindow().getDecorView(), "不同意"));
        await(() -> find("温馨提示"));
        tap(withText(dialog().getWindow().getDecorView(), "仅浏览"));
        assertFalse(PrivacyPolicyManager.getInstance().isAgreed());
        withText(operateRow, "同意隐私政策");
    }

    /**
     * Turns withText's AssertionError into false so await can keep polling; dialog() is looked up
     * again on each call, so a dialog that opens later is still found.
     */
    private static boolean find(String text) {
        try {
            withText(dialog().getWindow().getDecorView(), text);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}
