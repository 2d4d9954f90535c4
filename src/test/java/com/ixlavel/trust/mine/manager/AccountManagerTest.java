/*
 * Tests the account manager page for a new, signed-up and real-named user. With no manager bound,
 * the bind dialog looks up a manager by phone and shows the name found. On confirm, the dialog
 * closes and the page lists the manager's details, and a copy button puts the phone number on the
 * clipboard. The second test checks the dialog's error text for a number that fails the phone
 * rule, a number too short to check, and a number with no manager. It also checks that this error
 * fits on one line.
 */
package com.ixlavel.trust.mine.manager;

import static com.ixlavel.trust.mine.MineTestApp.await;
import static com.ixlavel.trust.mine.MineTestApp.next;
import static com.ixlavel.trust.mine.MineTestApp.tap;
import static com.ixlavel.trust.mine.MineTestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.router.RouteUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Before
    public void setUp() throws Exception {
        // boot runs before each test; the server it returns is unused, since these tests check
        // only the screens.
        MineTestApp.boot();
    }

    /** Opens the manager page of a new real-named user. */
    private static AccountManagerActivity openPage() {
        String phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        MineTestApp.passRealName(phone);
        // The router needs a started activity to start from, and next then finds the page it
        // started.
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        Router.execute(host, RouteUrls.buildUrl("manager/accountManager"));
        return next(host, AccountManagerActivity.class);
    }

    private static BindAccountManagerDialog openBindDialog(AccountManagerActivity page) {
        tap(page.findViewById(R.id.view_to_bind));
        // The dialog is found among the page's fragments after the tap; if none is a bind dialog,
        // the test fails with an AssertionError.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BindAccountManagerDialog) {
                return (BindAccountManagerDialog) fragment;
            }
        }
        throw new AssertionError("no bind dialog");
    }

    @Test
    public void managerFoundByPhoneIsBoundAndListedWithCopyableNumbers() {
        AccountManagerActivity page = openPage();
        View notBound = page.findViewById(R.id.layout_account_manager_not_bind);
        await(() -> notBound.getVisibility() == View.VISIBLE);

        BindAccountManagerDialog dialog = openBindDialog(page);
        View confirm = dialog.getView().findViewById(R.id.btn_bind_account_manager_confirm);
        type((EditText) dialog.getView().findViewById(R.id.et_bind_account_manager_phone), "13900002222");
        TextView name = dialog.getView().findViewById(R.id.tv_bind_account_manager_name);
        // Typing the number starts a lookup, so the test waits for the found name before
        // confirming.
        await(() -> "李经理".equals(name.getText().toString()));
        tap(confirm);

        ViewGroup rows = page.findViewById(R.id.ll_content);
        // Once bound, the page shows four detail rows; by then the dialog has been removed.
        await(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() == 4);
        assertFalse(dialog.isAdded());
        // The second row holds the manager's phone number and its copy button.
        View phoneRow = rows.getChildAt(1);
        assertEquals("13900002222", ((TextView) phoneRow.findViewById(R.id.tv_account_manager_info_item_value)).getText().toString());
        tap(phoneRow.findViewById(R.id.btn_account_manager_info_item_copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13900002222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also confirms with a toast.
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lookupRefusesANumberThatIsNoPhoneOrNoManagersAndClearsOnEdit() {
        AccountManagerActivity page = openPage();
        BindAccountManagerDialog dialog = openBindDialog(page);
        EditText input = dialog.getView().findViewById(R.id.et_bind_account_manager_phone);
        TextView error = dialog.getView().findViewById(R.id.tv_bind_account_manager_input_error);
        View confirm = dialog.getView().findViewById(R.id.btn_bind_account_manager_confirm);

        type(input, "12345678901");
        // Eleven digits that fail the phone rule show their error at once, with no wait.
        assertEquals("请输入正确的客户经理手机号", error.getText().toString());
        type(input, "1390000999");
        // Editing to ten digits clears the earlier error and shows no new one.
        assertEquals("", error.getText().toString());
        type(input, "13900009999");
        // A well-formed number with no manager gets its error only after the asynchronous lookup,
        // and confirm stays disabled.
        await(() -> "客户经理不存在, 请重新输入".equals(error.getText().toString()));
        assertFalse(confirm.isEnabled());
        // the error reads whole, on one line of the dialog
        assertTrue(error.isShown());
        // isShown and a line count of one check that the error text shows whole on the dialog.
        assertEquals(1, error.getLineCount());
    }
}
