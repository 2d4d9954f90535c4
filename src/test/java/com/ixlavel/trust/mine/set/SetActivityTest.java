/*
 * Walks the settings screen of a logged-in user. The update offer is made available by lowering
 * the installed version and running the update check, and a one-megabyte file is written into the
 * temporary cache before the settings route opens. The test checks the masked phone and version
 * rows, and that the update, real-name and address rows open their dialog or screens. It also
 * checks that clearing the cache drops the size to zero, and that confirming logout ends the
 * session while the phone number is kept. The helpers read a preference row's info text and find
 * or close the update dialog fragment.
 */
package com.ixlavel.trust.mine.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.mine.AccountTestApp;
import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.address.AddressListActivity;
import com.ixlavel.trust.mine.realname.IdentityInfoActivity;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.update.UpdateChecker;
import com.ixlavel.trust.service.update.UpdateDialog;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.cache.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private static String info(SetActivity activity, int row) {
        return ((PreferenceView) activity.findViewById(row)).getInfoTextView().getText().toString();
    }

    private static UpdateDialog updateDialog(FragmentActivity activity) {
        // Returns the first UpdateDialog among the attached fragments, or null while none is
        // attached yet, which closeUpdateDialog polls on.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpdateDialog) {
                return (UpdateDialog) fragment;
            }
        }
        return null;
    }

    private static void closeUpdateDialog(FragmentActivity activity) {
        MineTestApp.await(() -> updateDialog(activity) != null);
        // The close icon belongs to the service module's layout, so its id comes from that
        // module's R class.
        AccountTestApp.tap(((DialogFragment) updateDialog(activity)).getDialog()
                .findViewById(com.ixlavel.trust.service.R.id.iv_update_close));
    }

    @Test
    public void rowsOpenTheirScreensTheUpdateShowsClearCacheEmptiesItAndLogoutEndsTheSession() throws Exception {
        MineTestApp.HostActivity home = AccountTestApp.start(true);
        Application app = RuntimeEnvironment.getApplication();
        // the installed version is older than the server's; the app's update check (at start)
        // caches the offer and shows it once
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        ServiceLocator.get(UpdateChecker.class).checkUpdate(home);
        closeUpdateDialog(home);
        try (FileOutputStream out = new FileOutputStream(CacheManager.tempCache.createResourceFile("page.html"))) {
            // 1024 × 1024 zero bytes make exactly one megabyte, which the clear-cache row shows as
            // 1.00M.
            out.write(new byte[1024 * 1024]);
        }

        Router.execute(home, "demoapp://app.host.example/setup/center");
        SetActivity set = MineTestApp.next(home, SetActivity.class);
        // The real-name row is filled in after the screen opens, so its text is awaited.
        MineTestApp.await(() -> info(set, R.id.pv_set_real_name).startsWith("王小明"));
        String phone = AccountTestApp.phone;
        // Keeps the first three and last four digits: an 11-digit 13800001111 shows as
        // 138****1111.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), info(set, R.id.pv_set_phone));

        // The version row shows V, the installed version and two trailing spaces.
        assertEquals("V1.0.0  ", info(set, R.id.pv_set_update));
        AccountTestApp.tap(set.findViewById(R.id.pv_set_update));
        // Tapping the row shows the cached offer again, this time on the settings screen.
        closeUpdateDialog(set);

        AccountTestApp.tap(set.findViewById(R.id.pv_set_real_name));
        MineTestApp.next(set, IdentityInfoActivity.class);
        AccountTestApp.tap(set.findViewById(R.id.pv_set_address));
        MineTestApp.next(set, AddressListActivity.class);

        assertEquals("1.00M", info(set, R.id.pv_set_clear_cache));
        AccountTestApp.tap(set.findViewById(R.id.pv_set_clear_cache));
        // Clearing finishes after the tap returns, so the zero size is polled for.
        MineTestApp.await(() -> "0.00M".equals(info(set, R.id.pv_set_clear_cache)));

        AccountTestApp.tap(set.findViewById(R.id.tv_set_logout));
        AccountTestApp.tapInDialog(set, "确定");
        MineTestApp.await(() -> !ServiceLocator.get(UserSession.class).isLoggedIn());
        // Logging out ends the session but keeps the phone number in it.
        assertEquals(phone, ServiceLocator.get(UserSession.class).getPhone());
    }
}
