/*
 * End-to-end tests of the multi-step flows the router starts: account opening, trade reservation
 * and benefit confirmation. setUp starts the app and its server, logs in, and opens the login
 * manage page, which then acts as the caller for Router.execute. Each test waits for the page's
 * next started activity, checks which step it is and what extras it carries, and passes finished
 * steps back with ServiceApp.returnResult. Some tests change the seeded user's flags or add rows
 * to the server's appointments table to choose the next step, then remove or restore them at the
 * end.
 */
package com.ixlavel.trust.service.flow;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.base.face.FaceCheckGuideActivity;
import com.ixlavel.trust.base.web.WebActivity;
import com.ixlavel.trust.invest.pay.PayFundsActivity;
import com.ixlavel.trust.invest.record.RecordGuideActivity;
import com.ixlavel.trust.mine.risktest.TestGuideActivity;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.ServiceApp;
import com.ixlavel.trust.service.login.manage.LoginManageActivity;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.web.WebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The flows start from a page of the app: here the login manage page of a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    /**
     * Returned by ServiceApp.start; tests read and change its state to steer which step a flow
     * takes.
     */
    private StandInServer server;
    private LoginManageActivity page;

    @Before
    public void setUp() throws Exception {
        server = ServiceApp.start();
        ServiceApp.logIn(ServiceApp.PHONE, ServiceApp.PASSWORD);
        page = ServiceApp.route(null, "sxxt://app.demo.example/login/manage", LoginManageActivity.class);
    }

    @Test
    public void accountOpeningGoesFromTheFaceCheckStepToTheRiskTestStep() throws Exception {
        // The camera permission is granted before the route runs, so the face check step is
        // reached with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Router.execute(page, "sxxt://app.example/account/open");
        // await polls until the page has started an activity, since the route does not start its
        // step at once.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        FaceCheckGuideActivity face = ServiceApp.next(page, FaceCheckGuideActivity.class);
        assertEquals("OPEN_ACCOUNT", face.getIntent().getStringExtra("actionType"));

        tap(face.findViewById(com.ixlavel.trust.base.R.id.face_guide_btn));
        // The guide finishes itself after the tap. Only then is its result passed back to the
        // page, which moves on to the risk test step.
        await(face::isFinishing);
        ServiceApp.returnResult(page, face);
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        ServiceApp.next(page, TestGuideActivity.class);
        assertTrue(server.state().getJSONObject("users").getJSONObject(ServiceApp.PHONE).getBooleanValue("faceVerified"));
    }

    @Test
    public void aReservationOpensItsPendingStepAndItsWebPagesDispatchTheNextOne() throws Exception {
        // The reserveId in the route query becomes the reserveId extra of the first pending step.
        Router.execute(page, "sxxt://app.example/trade/reserve?reserveId=A20001");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        RecordGuideActivity video = ServiceApp.next(page, RecordGuideActivity.class);
        assertEquals("A20001", video.getIntent().getStringExtra("reserveId"));

        WebPage reservePage = WebPage.open("https://pages.example/app/reserve.html");
        // dispatch names the next step. For SIGN_CONTRACT the page starts a WebActivity whose url
        // is the sign contract URL with appointmentId=A20001 appended as a query.
        assertEquals(0, reservePage.call("trade", "dispatch", "{\"appointmentId\":\"A20001\",\"nextStep\":\"SIGN_CONTRACT\"}").getIntValue("code"));
        Intent sign = shadowOf(reservePage.activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("https://docs.example/h5/contract/sign?appointmentId=A20001", sign.getStringExtra("url"));

        // complete finishes the reservation page with RESULT_OK, so the flow that started it can
        // go on.
        reservePage.call("reserve", "complete", "{}");
        assertTrue(reservePage.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reservePage.activity).getResultCode());
    }

    @Test
    public void aBenefitConfirmationOpensItsVideoStepWithTheOfflineAppointmentsPaths() throws Exception {
        // With the account marked open, the first step the confirmation starts is the video
        // recording guide, carrying the offline appointment URLs.
        server.state().getJSONObject("users").getJSONObject(ServiceApp.PHONE).put("openAccount", true);
        Router.execute(page, "sxxt://app.example/benefit/confirm?reserveId=A20001");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        RecordGuideActivity video = ServiceApp.next(page, RecordGuideActivity.class);
        assertEquals("A20001", video.getIntent().getStringExtra("reserveId"));
        assertTrue(video.getIntent().getStringExtra("initUrl").endsWith("appointment/offline/uploadVideoInit"));
        assertTrue(video.getIntent().getStringExtra("uploadUrl").endsWith("appointment/offline/uploadVideo"));
    }

    /** A reservation of the seeded user with these steps still to do, in the server. */
    private JSONObject appointment(String id, String... steps) {
        // The steps keep the order given, and done starts empty for signOnThePage to fill. The
        // cast makes asList build a List of Object, which the JSONArray constructor takes.
        JSONObject appointment = new JSONObject().fluentPut("phoneNo", ServiceApp.PHONE)
                .fluentPut("steps", new JSONArray(java.util.Arrays.asList((Object[]) steps))).fluentPut("done", new JSONArray());
        server.table("appointments").put(id, appointment);
        return appointment;
    }

    /** The sign page the flow opened for its result: the signing site tells the server, the page tells the app. */
    private void signOnThePage(JSONObject appointment, String module, String method) throws Exception {
        // Waits for the flow to open the sign page, then opens that Intent as a WebPage so its
        // bridge can be called.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        WebPage sign = WebPage.open(shadowOf(page).getNextStartedActivity());
        assertTrue(sign.activity.getIntent().getStringExtra("url").startsWith("https://docs.example/h5/contract/sign?appointmentId="));
        // SIGN_CONTRACT is marked done in the server before the page reports, so the flow finds
        // the step finished when it checks.
        appointment.getJSONArray("done").add("SIGN_CONTRACT");
        sign.call(module, method, "{}");
        // Handing the sign page's result back to the login manage page lets the flow take its next
        // step.
        ServiceApp.returnResult(page, sign.activity);
    }

    @Test
    public void aReservationSignedOnItsPageGoesOnToPayment() throws Exception {
        // Two steps remain, signing then paying, so after signing the flow is expected to start
        // PayFundsActivity with the same reserveId.
        JSONObject appointment = appointment("A20002", "SIGN_CONTRACT", "PAY");
        Router.execute(page, "sxxt://app.example/trade/reserve?reserveId=A20002");
        signOnThePage(appointment, "reserve", "complete");
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("A20002", ServiceApp.next(page, PayFundsActivity.class).getIntent().getStringExtra("reserveId"));
        // Removed so the appointments table is left as seeded.
        server.table("appointments").remove("A20002");
    }

    @Test
    public void aBenefitConfirmationRightAfterTheAccountIsOpenedIsSignedOnItsPageAndEnds() throws Exception {
        // The account is not open, but every step of its opening is passed: the opening flow
        // finishes at once.
        JSONObject user = server.state().getJSONObject("users").getJSONObject(ServiceApp.PHONE);
        // A copy taken before the flags change; putAll at the end writes the seeded values back
        // over the changed ones.
        JSONObject seeded = (JSONObject) user.clone();
        user.fluentPut("openAccount", false).fluentPut("faceVerified", true).fluentPut("riskDone", true).fluentPut("riskValid", true).fluentPut("investorAuth", true);
        JSONObject appointment = appointment("A20003", "SIGN_CONTRACT");
        final boolean[] confirmed = {false};
        // onSuccess sets the flag the await below waits for. onFailure never sets it, so the test
        // only passes when the whole route succeeds.
        Router.execute(page, "sxxt://app.example/benefit/confirm?reserveId=A20003", new OnRouterResult() {
            @Override
            public void onSuccess() {
                confirmed[0] = true;
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
        // The benefit page reports through benefit.signComplete, where the reservation page used
        // reserve.complete.
        signOnThePage(appointment, "benefit", "signComplete");
        await(() -> confirmed[0]);
        server.table("appointments").remove("A20003");
        user.putAll(seeded);
    }
}
