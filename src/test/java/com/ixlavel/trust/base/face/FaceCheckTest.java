/*
 * Exercises the face check against the server started by ServiceApp. Two tests go through
 * FaceCheckNavigator and its guide page, once for the seeded phone and once for a phone with no
 * real name on file, and a third goes through a web page's face doCheck action. openGuide starts
 * the navigator from a plain FragmentActivity host, waits for the guide and taps its button. The
 * callback fills result, which the tests read only after ServiceApp.returnResult hands the guide's
 * result back to the host.
 */
package com.ixlavel.trust.base.face;

import static com.ixlavel.trust.service.ServiceApp.await;
import static com.ixlavel.trust.service.ServiceApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.ixlavel.trust.service.ServiceApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    private FragmentActivity host;
    /**
     * Slots for the callback's arguments: result code, success flag and FaceResultInfo. They stay
     * null until the callback runs.
     */
    private final Object[] result = new Object[3];

    @Before
    public void setUp() throws Exception {
        ServiceApp.start();
        // Camera permission is granted up front, so the flow finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A bare FragmentActivity is enough as the caller. The screens it starts are read back
        // with ServiceApp.next.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private FaceCheckGuideActivity openGuide(String phone) {
        FaceCheckNavigator.getInstance().startFaceGuideWithPhone(host, "CHANGE_MOBILE", phone, true, new FaceCheckCallback() {
            @Override
            public void onResult(int resultCode, boolean actionSuccess, FaceResultInfo info) {
                result[0] = resultCode;
                result[1] = actionSuccess;
                result[2] = info;
            }
        });
        // Idling lets the navigator start the guide before next looks for it.
        ServiceApp.idle();
        FaceCheckGuideActivity guide = ServiceApp.next(host, FaceCheckGuideActivity.class);
        tap(guide.findViewById(R.id.face_guide_btn));
        return guide;
    }

    @Test
    public void aRealNamedUsersFaceCheckPassesAndTheGuideReturnsTheVerifyToken() throws Exception {
        FaceCheckGuideActivity guide = openGuide(ServiceApp.PHONE);
        // On success the guide finishes by itself. Only then is its result returned to host, after
        // which the callback's values are read.
        await(guide::isFinishing);
        ServiceApp.returnResult(host, guide);

        assertEquals(Activity.RESULT_OK, result[0]);
        assertTrue((Boolean) result[1]);
        FaceResultInfo info = (FaceResultInfo) result[2];
        assertTrue(info.faceSuccess);
        assertFalse(info.token.isEmpty());
    }

    @Test
    public void aFaceWithNoRealNameOnFileFailsAndTheResultPageShowsWhy() throws Exception {
        FaceCheckGuideActivity guide = openGuide("13900003333");
        // On failure the guide starts a result page instead of finishing, so the test waits for
        // that start.
        await(() -> shadowOf(guide).peekNextStartedActivity() != null);
        FaceCheckResultActivity page = ServiceApp.next(guide, FaceCheckResultActivity.class);

        assertEquals("刷脸验证未通过", ((TextView) page.findViewById(R.id.tv_face_result_title)).getText().toString());
        assertEquals("重新验证", ((TextView) page.findViewById(R.id.btn_face_result_01)).getText().toString());
        // The second result button closes both the result page and the guide, and the host then
        // receives a cancelled result.
        tap(page.findViewById(R.id.btn_face_result_02));
        assertTrue(page.isFinishing());
        assertTrue(guide.isFinishing());
        ServiceApp.returnResult(host, guide);
        assertEquals(Activity.RESULT_CANCELED, result[0]);
    }

    @Test
    public void aWebPageRunsTheFaceCheckAndIsAnsweredWithTheVerifyToken() throws Exception {
        com.zallara.ff.base.web.WebPage page = com.zallara.ff.base.web.WebPage.open("https://pages.example/app/face.html");
        // Posts the call the way the page's script would: module, action, JSON arguments, and the
        // name of the JS function to answer.
        page.appJS().postMessage("face", "doCheck",
                "{\"actionType\":\"CHANGE_MOBILE\",\"phone\":\"" + ServiceApp.PHONE + "\",\"useGuidePage\":false}", "faceCb");
        // The answer is complete once the web view has evaluated faceCb(...). answer then parses
        // the WebResult passed to it, where code 0 means success and the token sits under
        // response.
        await(() -> String.valueOf(page.shadow.getLastEvaluatedJavascript()).startsWith("faceCb("));

        com.alibaba.fastjson.JSONObject answer = page.answer("faceCb");
        assertEquals(0, answer.getIntValue("code"));
        assertTrue(answer.getJSONObject("response").getBooleanValue("actionSuccess"));
        assertFalse(answer.getJSONObject("response").getString("verifyToken").isEmpty());
    }
}
