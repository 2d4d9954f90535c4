/*
 * Tests of the contract screen, reached either from a product deep link or from a web page's
 * agreements bridge message. agree() builds the screen, gives it window focus, waits for the
 * expected number of contract rows, and taps agree until the screen finishes, so both tests end
 * with the screen's result already set.
 */
package com.ixlavel.trust.invest.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.zallara.ff.base.web.WebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.build.config.core.DefaultConfig;

@RunWith(RobolectricTestRunner.class)
public class ViewContractActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
    }

    /** Opens the contract screen, waits for its contracts, reads them all and agrees. */
    private static ViewContractActivity agree(Intent intent, int contracts) throws Exception {
        ActivityController<ViewContractActivity> controller = Robolectric.buildActivity(ViewContractActivity.class, intent).setup();
        // setup() does not report window focus to the activity, so focus is sent here before the
        // contracts are read.
        controller.windowFocusChanged(true);
        ViewContractActivity activity = controller.get();
        LinearLayout list = activity.findViewById(R.id.linear_view_contract_container);
        InvestTestApp.await(() -> list.getChildCount() == contracts);
        TextView agree = activity.findViewById(R.id.btn_view_contract_agree);
        // A contract is read on one tap and agreed to on another. The loop stops as soon as the
        // activity finishes, and it is capped at five taps so a screen that never finishes cannot
        // loop forever.
        for (int i = 0; i < 5 && !activity.isFinishing(); i++) {
            InvestTestApp.tap(agree);
        }
        return activity;
    }

    @Test
    public void productContractsAreReadAndAgreedTo() throws Exception {
        Intent intent = InvestTestApp.route(InvestTestApp.host(), "sxxt://app.host.example/invest/viewContract?prodCode=P001");
        ViewContractActivity activity = agree(intent, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aWebPageShowsItsAgreementsAndLearnsTheyWereAgreedTo() throws Exception {
        WebPage page = WebPage.open(DefaultConfig.getBaseUrl() + "files/invest_introduction.html");
        String url = DefaultConfig.getBaseUrl() + "files/invest_contract.html";
        // Posts an agreements/show message listing one agreement, with callback id cb, as the
        // page's script would. idle() then runs the queued work so the contract screen gets
        // started.
        page.appJS().postMessage("agreements", "show", "{\"list\":[{\"title\":\"认购协议\",\"url\":\"" + url + "\"}]}", "cb");
        InvestTestApp.idle();
        Intent intent = shadowOf(page.activity).getNextStartedActivity();
        // Delivering the agreed contract screen's result to the page's activity lets the page
        // answer the cb callback, and code 0 means success.
        InvestTestApp.finishWith(page.activity, intent, agree(intent, 1));
        JSONObject answer = page.answer("cb");
        assertEquals(0, answer.getIntValue("code"));
    }
}
