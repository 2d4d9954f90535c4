/*
 * Checks the product detail screen for products in different states. A raising product fills its
 * sections and offers reservation. A product without an introduction goes straight to its contract
 * when reserved. Full or ended products disable the next button. The open helper builds the screen
 * from a routed product/detail link and waits until the sections container has children, since the
 * detail arrives asynchronously.
 */
package com.ixlavel.trust.invest.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.contract.ViewContractActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
    }

    /**
     * Returns only after at least one section has been added, so callers read the screen after its
     * detail has loaded.
     */
    private static ProductDetailActivity open(String prodCode) throws Exception {
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                InvestTestApp.route(InvestTestApp.host(), "sxxt://app.example/product/detail?prodCode=" + prodCode)).setup().get();
        LinearLayout container = activity.findViewById(R.id.layout_base_product_detail_container);
        InvestTestApp.await(() -> container.getChildCount() > 0);
        return activity;
    }

    @Test
    public void raisingProductShowsItsSectionsAndCanBeReserved() throws Exception {
        ProductDetailActivity activity = open("P001");
        TextView next = activity.findViewById(R.id.btn_base_product_detail_next);
        // For P001 the button is enabled and shows the reserve text.
        assertTrue(next.isEnabled());
        assertEquals("立即预约", next.getText().toString());
        // progress, rates, project and product introductions
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.layout_base_product_detail_container)).getChildCount());
    }

    @Test
    public void reservingAProductWithoutAnIntroductionOpensItsContractNext() throws Exception {
        InvestTestApp.login();
        // The test edits the user object in place and restores it afterwards, so changes here
        // reach what the screen reads. The clone keeps the seeded fields to put back in finally.
        JSONObject user = InvestTestApp.seededUser();
        JSONObject seeded = (JSONObject) user.clone();
        // The flags are set before open, so the screen sees them when it loads and the tap reaches
        // the contract.
        user.fluentPut("riskDone", true).fluentPut("riskValid", true).fluentPut("investorAuth", true);
        try {
            ProductDetailActivity activity = open("P004");
            InvestTestApp.tap(activity.findViewById(R.id.btn_base_product_detail_next));
            // The next screen starts only after the tap's request completes, so the test polls
            // with peek, which leaves the intent in place for getNextStartedActivity.
            InvestTestApp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(ViewContractActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // the tests after this one start from the seeded user
            user.putAll(seeded);
        }
    }

    @Test
    public void productsNoLongerRaisingCannotBeReserved() throws Exception {
        // P003 is full: the button is disabled and its text changes to the full-project message.
        TextView full = open("P003").findViewById(R.id.btn_base_product_detail_next);
        assertFalse(full.isEnabled());
        assertEquals("该项目已募满，请选择其他项目预约", full.getText().toString());
        // P006 has ended: the button is disabled but keeps the reserve text, so only isEnabled
        // tells it apart from a raising product.
        TextView ended = open("P006").findViewById(R.id.btn_base_product_detail_next);
        assertFalse(ended.isEnabled());
        assertEquals("立即预约", ended.getText().toString());
    }
}
