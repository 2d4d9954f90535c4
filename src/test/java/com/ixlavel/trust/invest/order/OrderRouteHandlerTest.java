/*
 * Tests the order deep link run through the Router from a host activity, and the steps it starts
 * before the order screen. With the default check, a channel code dialog must accept a code before
 * the contract screen starts, and agreeing to both contracts starts the order screen with the
 * product code. With check=false and an introductionUrl, the introduction screen starts first with
 * no code dialog, and closing it starts nothing further. Started intents are read from the host's
 * shadow, so each one is taken off the queue as it is checked.
 */
package com.ixlavel.trust.invest.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixlavel.trust.base.view.input.CleanableEditText;
import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.contract.ViewContractActivity;
import com.ixlavel.trust.invest.product.ProductIntroductionActivity;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.page.BizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

import app.build.config.core.DefaultConfig;

@RunWith(RobolectricTestRunner.class)
public class OrderRouteHandlerTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    /**
     * Returns the first ChannelCodeVerifyDialog fragment whether or not its view exists, which is
     * why the caller's wait also checks getView().
     */
    private static ChannelCodeVerifyDialog dialogOf(BizActivity<?> host) {
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChannelCodeVerifyDialog) {
                return (ChannelCodeVerifyDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Needs the dialog's view to exist. It sets the code text and then taps confirm.
     */
    private static void enterCode(ChannelCodeVerifyDialog dialog, String code) {
        View root = dialog.getView();
        ((CleanableEditText) root.findViewById(R.id.et_channel_code_verify_channel_code)).setText(code);
        InvestTestApp.tap(root.findViewById(R.id.tv_channel_code_verify_confirm));
    }

    @Test
    public void channelCodeThenContractLeadToTheOrderScreen() throws Exception {
        BizActivity<?> host = InvestTestApp.host();
        Router.execute(host, "sxxt://app.zallara.com/invest/order?prodCode=P002");
        InvestTestApp.await(() -> dialogOf(host) != null && dialogOf(host).getView() != null);
        ChannelCodeVerifyDialog dialog = dialogOf(host);

        // 1234 is refused: the error text becomes visible and the dialog stays open, so the same
        // dialog takes the next code.
        enterCode(dialog, "1234");
        TextView error = dialog.getView().findViewById(R.id.tv_channel_code_verify_error_msg);
        InvestTestApp.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("渠道码不正确，请重新填写", error.getText().toString());

        // 8888 is accepted, and the host then starts the contract screen.
        enterCode(dialog, "8888");
        InvestTestApp.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent contract = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewContractActivity.class.getName(), contract.getComponent().getClassName());

        ActivityController<ViewContractActivity> controller = Robolectric.buildActivity(ViewContractActivity.class, contract).setup();
        // setup() does not report window focus, so it is sent before the contracts are read.
        controller.windowFocusChanged(true);
        ViewContractActivity contracts = controller.get();
        TextView agree = contracts.findViewById(R.id.btn_view_contract_agree);
        // The agree button's label starts with the read-next prefix once the first contract has
        // loaded and another remains.
        InvestTestApp.await(() -> agree.getText().toString().startsWith("阅读下一份"));
        // the second contract is opened, then both are agreed to
        InvestTestApp.tap(agree);
        InvestTestApp.tap(agree);
        // Delivering the contract screen's result to the host lets the route go on and start the
        // order screen.
        InvestTestApp.finishWith(host, contract, contracts);

        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("P002", order.getStringExtra("prodCode"));
    }

    @Test
    public void withoutTheCheckTheIntroductionComesFirstAndLeavingItEndsTheSteps() throws Exception {
        BizActivity<?> host = InvestTestApp.host();
        String page = DefaultConfig.getBaseUrl() + "files/invest_introduction.html";
        // The page address is URL-encoded so that its colon and slashes stay inside the
        // introductionUrl parameter value.
        Router.execute(host, "sxxt://app.zallara.com/invest/order?prodCode=P002&check=false&introductionUrl="
                + URLEncoder.encode(page, "UTF-8"));
        InvestTestApp.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertNull(dialogOf(host));
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductIntroductionActivity.class.getName(), intro.getComponent().getClassName());

        ProductIntroductionActivity activity = Robolectric.buildActivity(ProductIntroductionActivity.class, intro).setup().get();
        // Finishing without calling setResult returns RESULT_CANCELED, and delivering that to the
        // host ends the steps, so no further activity is started.
        activity.finish();
        InvestTestApp.finishWith(host, intro, activity);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
