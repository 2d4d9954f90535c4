/*
 * Robolectric tests of the authentication dialog that the product detail screen shows when a
 * reservation is tapped. Each test sets flags on the seeded user's JSON object before building the
 * detail screen, so the dialog reads those flags when it loads. detail() builds the screen from a
 * routed deep link for P001, reserve() waits for the product, taps the reserve button and returns
 * the dialog, and dialogOf() finds that dialog among the screen's fragments. The second test
 * changes the seeded user in place and puts its original investorAuth value back at the end.
 */
package com.ixlavel.trust.invest.authenticate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.product.ProductDetailActivity;
import com.zallara.ff.base.web.WebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvestAuthManagerTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    /**
     * Returns the first InvestAuthenticateDialog fragment whose view exists, or null. The view
     * check means a dialog that is added but not yet created does not count. The cast means this
     * only works on a ProductDetailActivity.
     */
    private static InvestAuthenticateDialog dialogOf(Activity activity) {
        for (Fragment fragment : ((ProductDetailActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InvestAuthenticateDialog && fragment.getView() != null) {
                return (InvestAuthenticateDialog) fragment;
            }
        }
        return null;
    }

    /** Product P001's detail, 立即预约, and the authentication dialog it shows. */
    private static InvestAuthenticateDialog reserve(ProductDetailActivity detail) throws Exception {
        // The container gets children once the product detail has loaded, so waiting on it keeps
        // the tap from landing on an empty screen.
        LinearLayout container = detail.findViewById(R.id.layout_base_product_detail_container);
        InvestTestApp.await(() -> container.getChildCount() > 0);
        InvestTestApp.tap(detail.findViewById(R.id.btn_base_product_detail_next));
        InvestTestApp.await(() -> dialogOf(detail) != null);
        // This returns the same non-null dialog that the wait above found.
        return dialogOf(detail);
    }

    private static ProductDetailActivity detail() {
        // setup() drives the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(ProductDetailActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/product/detail?prodCode=P001")).setup().get();
    }

    @Test
    public void reservingWithoutAuthenticationShowsWhatIsMissing() throws Exception {
        // These flags must be set before detail() is called, because the dialog shows the state it
        // finds when it loads.
        InvestTestApp.seededUser().fluentPut("realPassed", true).fluentPut("riskDone", false).fluentPut("investorAuth", false);
        ProductDetailActivity detail = detail();
        InvestAuthenticateDialog dialog = reserve(detail);
        PreferenceView realName = dialog.getView().findViewById(R.id.pv_invest_authenticate_real_name);
        PreferenceView risk = dialog.getView().findViewById(R.id.pv_invest_authenticate_risk_test);
        // The risk row's status text is filled in after the dialog appears, so the checks below
        // wait until it shows the not-certified label.
        InvestTestApp.await(() -> "未认证".equals(risk.getInfoTextView().getText().toString()));
        // the seeded user has a real name, but no risk test and no investor certification
        assertFalse(realName.isEnabled());
        assertTrue(risk.isEnabled());
        // the dialog is as wide as its layout gives (280dp), not its close icon's width
        assertEquals(Math.round(280 * detail.getResources().getDisplayMetrics().density), dialog.getView().getWidth());

        InvestTestApp.tap(dialog.getView().findViewById(R.id.iv_invest_authenticate_close));
        // Closing removes the dialog, so dialogOf, which only counts fragments with a view,
        // returns null.
        assertNull(dialogOf(detail));
        // no order was started
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void theDialogShowsTheNewStatusWhenTheCertificationPageCompletes() throws Exception {
        JSONObject user = InvestTestApp.seededUser();
        boolean seeded = user.getBooleanValue("investorAuth");
        user.put("investorAuth", false);
        ProductDetailActivity detail = detail();
        PreferenceView investor = reserve(detail).getView().findViewById(R.id.pv_invest_authenticate_investor_certification);
        InvestTestApp.await(() -> "未认证".equals(investor.getInfoTextView().getText().toString()));
        // The investor row is enabled while it is not certified, and tapping it starts the
        // certification web page whose intent is read next.
        InvestTestApp.tap(investor);
        Intent started = shadowOf(detail).getNextStartedActivity();
        WebPage page = WebPage.open(started);

        // The certification site tells the server; the page tells the app.
        user.put("investorAuth", true);
        // This calls the page's investor/authComplete bridge handler with an empty JSON object.
        // Code 0 is the success answer, and the page sets RESULT_OK on its activity.
        JSONObject answer = page.call("investor", "authComplete", "{}");
        assertEquals(0, answer.getIntValue("code"));
        assertEquals(Activity.RESULT_OK, shadowOf(page.activity).getResultCode());
        // The page's result is handed back to the detail screen for the intent it started, and the
        // dialog then shows the row as disabled with empty status text.
        InvestTestApp.finishWith(detail, started, page.activity);
        InvestTestApp.await(() -> !investor.isEnabled());
        assertEquals("", investor.getInfoTextView().getText().toString());
        user.put("investorAuth", seeded);
    }
}
