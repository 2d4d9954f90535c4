/*
 * Runs video verification end to end. A web page's script message asks for a recording for a new
 * reservation, which opens the guide screen and then the verify screen. The verify screen shows
 * the text to read aloud, records, and uploads after the user confirms. Results are handed back
 * screen by screen with finishWith, and the page's callback must answer code 0. Camera and
 * microphone permissions are granted in setUp so the screens can reach recording.
 */
package com.ixlavel.trust.invest.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixlavel.trust.invest.InvestTestApp;
import com.ixlavel.trust.invest.R;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.web.WebPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

import app.build.config.core.DefaultConfig;

@RunWith(RobolectricTestRunner.class)
public class RecordGuideActivityTest {

    @Before
    public void setUp() throws Exception {
        InvestTestApp.start();
        InvestTestApp.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aWebPageAsksForTheVideoWhichIsRecordedReadAloudAndUploaded() throws Exception {
        String id = InvestTestApp.reserve("P001", "100");
        WebPage page = WebPage.open(DefaultConfig.getBaseUrl() + "files/invest_introduction.html");
        // The script call carries the reservation id and showStep in its JSON; "cb" names the
        // callback whose answer is read at the end.
        page.appJS().postMessage("record", "verify", "{\"reserveId\":\"" + id + "\",\"showStep\":true}", "cb");
        // The message is handled on the main looper, so idling it is what starts the guide screen.
        InvestTestApp.idle();
        Intent guideIntent = shadowOf(page.activity).getNextStartedActivity();
        RecordGuideActivity guide = Robolectric.buildActivity(RecordGuideActivity.class, guideIntent).setup().get();
        TextView tip = guide.findViewById(R.id.tv_record_guide_tip);
        // The tip is filled in asynchronously, so the test waits for its text instead of reading
        // it at once.
        InvestTestApp.await(() -> tip.getText().toString().startsWith("视频认证须本人独立完成，请在光线"));

        InvestTestApp.tap(guide.findViewById(R.id.btn_record_guide_ready));
        Intent verifyIntent = shadowOf(guide).getNextStartedActivity();
        RecordVerifyActivity verify = Robolectric.buildActivity(RecordVerifyActivity.class, verifyIntent).setup().get();
        TextView text = verify.findViewById(R.id.tv_record_verify_read_content);
        InvestTestApp.await(() -> text.getText().toString().startsWith("本人已阅读并理解信托合同"));

        TextView operate = verify.findViewById(R.id.btn_record_verify_operate);
        // The first tap starts recording and relabels the button; the second tap on the same
        // button ends it and brings up the submit dialog.
        InvestTestApp.tap(operate);
        assertEquals("录制中，点击完成录制", operate.getText().toString());
        // what the camera records (Robolectric's MediaRecorder writes no file)
        Files.write(CacheManager.diskCache.getTempFile("record.mp4").toPath(), new byte[]{0, 0, 0, 24});
        InvestTestApp.tap(operate);
        // the dialog asking to submit what was recorded
        InvestTestApp.tap(InvestTestApp.findText(verify, "确定提交"));
        InvestTestApp.await(verify::isFinishing);
        // Results go back in reverse order of starting, verify to guide before guide to the page,
        // so each screen handles its child's result in turn.
        InvestTestApp.finishWith(guide, verifyIntent, verify);
        InvestTestApp.finishWith(page.activity, guideIntent, guide);
        JSONObject answer = page.answer("cb");
        // Code 0 in the callback answer is the outcome the test requires.
        assertEquals(0, answer.getIntValue("code"));
    }
}
