/*
 * Checks a product list link that requires an opened account, followed by a user without one. The
 * link first starts the open-account prompt, and cancelling that prompt starts nothing further.
 * The host activity routes the link. The test builds the prompt from the host's started intent,
 * taps cancel, and hands the RESULT_CANCELED result back to the host.
 */
package com.ixlavel.trust.invest.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.page.BizActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductOpenAccountActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    @Test
    public void listForAccountHoldersAsksToOpenOneAndStaysClosedOnCancel() throws Exception {
        // Set after login, so the routed link finds a signed-in user whose account is not open.
        InvestTestApp.seededUser().put("openAccount", false);
        BizActivity<?> host = InvestTestApp.host();
        Router.execute(host, "sxxt://app.example/product/list?status=RAISING&login=true&open=true");
        InvestTestApp.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductOpenAccountActivity.class.getName(), prompt.getComponent().getClassName());

        ProductOpenAccountActivity activity = Robolectric.buildActivity(ProductOpenAccountActivity.class, prompt).setup().get();
        InvestTestApp.tap(activity.findViewById(R.id.btn_product_open_account_cancel));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        InvestTestApp.finishWith(host, prompt, activity);
        // Null means the host did not go on to the product list after the cancelled result.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
