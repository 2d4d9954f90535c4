package com.ixlavel.trust.mine.risktest;

import static com.ixlavel.trust.mine.MineTestApp.await;
import static com.ixlavel.trust.mine.MineTestApp.later;
import static com.ixlavel.trust.mine.MineTestApp.next;
import static com.ixlavel.trust.mine.MineTestApp.returnResult;
import static com.ixlavel.trust.mine.MineTestApp.tap;
import static com.ixlavel.trust.mine.MineTestApp.text;
import static com.ixlavel.trust.mine.MineTestApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.mine.MineTestApp;
import com.ixlavel.trust.mine.R;
import com.renvonia.common.router.Router;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RiskTestTest {

    private standin.server.StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = MineTestApp.boot();
    }

    /**
     * Several answers can be given in one call for a multi-select question, and each is tapped in
     * the order passed.
     */
    private static void answer(RiskTestActivity test, String question, String... answers) {
        text(test.findViewById(R.id.tv_risk_test_question), question);
        for (String answer : answers) {
            tap(text(test.findViewById(R.id.rv_risk_test_answers), answer));
        }
    }

    @Test
    public void firstTestGoesThroughGuideAndAnswersToTheComputedGrade() {
        MineTestApp.signUp(MineTestApp.newPhone(), "abc12345");
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        // A one-element array lets the anonymous callback write the result code that the last
        // assertion reads. It stays 0 if the callback never runs.
        final int[] result = {0};
        Router.execute(host, RouteUrls.buildUrl("risk/test"), new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                result[0] = resultCode;
            }
        });

        // No test yet: the guide, whose start waits for every promise to be ticked.
        TestGuideActivity guide = next(host, TestGuideActivity.class);
        ViewGroup options = guide.findViewById(R.id.linear_test_guide_options);
        // The guide fills its options after it opens, so the count of three is awaited before any
        // option is touched.
        await(() -> options.getChildCount() == 3);
        View start = guide.findViewById(R.id.btn_test_guide_start);
        touch(options.getChildAt(0).findViewById(R.id.cb_option_item_check));
        // With only the first option ticked the start button stays disabled; the test ticks the
        // second before tapping start.
        assertFalse(start.isEnabled());
        touch(options.getChildAt(1).findViewById(R.id.cb_option_item_check));
        tap(start);

        RiskTestActivity test = next(guide, RiskTestActivity.class);
        answer(test, "您的年龄是？", "46-60岁");
        answer(test, "您的家庭年收入为？", "50万元以下");
        // Reaching the multi-select question shows a toast saying so, and submit stays disabled
        // while nothing is chosen.
        text(test.findViewById(R.id.tv_risk_test_question), "您有过哪些投资经历？");
        assertEquals("此为多选项", ShadowToast.getTextOfLatestToast());
        View submit = test.findViewById(R.id.btn_risk_test_confirm_submit);
        assertFalse(submit.isEnabled());
        answer(test, "您有过哪些投资经历？", "银行存款", "债券、基金");
        // Submit is tapped after the two choices, and the remaining questions follow.
        tap(submit);
        answer(test, "您计划的投资期限为？", "1-3年");
        answer(test, "您能承受的最大投资损失是？", "10%以内");

        // Submitted: the questionnaire page, then the grade through the route.
        ViewTestQAActivity qa = next(test, ViewTestQAActivity.class);
        tap(qa.findViewById(R.id.btn_view_test_qa_confirm));
        TestResultActivity grade = next(qa, TestResultActivity.class);
        // The expected grade is the one these five answers lead to, so changing any answer changes
        // this text.
        assertEquals("平衡型", ((TextView) grade.findViewById(R.id.tv_test_result_result)).getText().toString());

        later();
        // Each screen finishes in turn, and returnResult passes its result to the screen that
        // started it, from the grade back to the host. The host's route callback only receives the
        // code once every step has been handed on.
        tap(grade.findViewById(R.id.btn_test_result_confirm));
        await(grade::isFinishing);
        returnResult(qa, grade);
        await(qa::isFinishing);
        returnResult(test, qa);
        assertTrue(test.isFinishing());
        returnResult(guide, test);
        returnResult(host, guide);
        assertEquals(Activity.RESULT_OK, result[0]);
    }

    @Test
    public void validGradeOpensTheResultAndAnExpiredOneTheQuestionsAgain() {
        String phone = MineTestApp.newPhone();
        MineTestApp.signUp(phone, "abc12345");
        // The route reads these flags each time it runs, so the later put of riskValid changes
        // what the next opening shows.
        com.alibaba.fastjson.JSONObject user = server.state().getJSONObject("users").getJSONObject(phone);
        user.put("riskDone", true);
        user.put("riskValid", true);
        user.put("riskResultName", "稳健型");
        MineTestApp.HostActivity host = Robolectric.buildActivity(MineTestApp.HostActivity.class).setup().get();
        RouterResultCallback ignore = new RouterResultCallback() {
            @Override
            public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
            }
        };
        Router.execute(host, RouteUrls.buildUrl("risk/test"), ignore);
        TestResultActivity grade = next(host, TestResultActivity.class);
        assertEquals("稳健型", ((TextView) grade.findViewById(R.id.tv_test_result_result)).getText().toString());
        // A valid result also offers the link back to the answered questionnaire.
        assertEquals(View.VISIBLE, grade.findViewById(R.id.tv_test_result_view_test_qa).getVisibility());

        // With the result marked invalid, the same route now leads to the first question instead
        // of the grade.
        user.put("riskValid", false);
        Router.execute(host, RouteUrls.buildUrl("risk/test"), ignore);
        RiskTestActivity test = next(host, RiskTestActivity.class);
        text(test.findViewById(R.id.tv_risk_test_question), "您的年龄是？");

        // Opened as the settings page opens it, with no result callback: leaving the questions
        // returns to the page.
        Router.execute(host, RouteUrls.buildUrl("risk/test"));
        RiskTestActivity again = next(host, RiskTestActivity.class);
        again.finish();
        // Handing the finished questions' result to a host that registered no callback must still
        // go through.
        returnResult(host, again);
    }
}
