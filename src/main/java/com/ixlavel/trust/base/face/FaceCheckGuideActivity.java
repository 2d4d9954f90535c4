/*
 * Hosts the entry page of face verification. It reads the action type, phone and two display flags
 * from the launch extras, shows an optional step bar, and hands the check to the guide view. A
 * failed face match with the result page enabled opens FaceCheckResultActivity; every other
 * outcome ends this page with RESULT_OK. The result page reports back through a bus event. This
 * page turns that event into its own activity result and finishes, unless the event marks a return
 * from a cancelled retry.
 */
package com.ixlavel.trust.base.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.ixlavel.trust.base.face.view.FaceGuideView;
import com.ixlavel.trust.base.view.StepView;
import com.zallara.ff.base.page.BizActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import events.bus.app.core.event.BusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 刷脸验证开始页
 */
public class FaceCheckGuideActivity extends BizActivity<FaceCheckGuideViewModel> {

    private StepView stepView;
    private FaceGuideView guideView;

    private String actionType;
    private String phone;
    /**
     * Starts as true, and handleParams also defaults to true, so a launch without this extra still
     * sends failed checks to the result page.
     */
    private boolean useResultPage = true;
    private boolean showStep;

    @Override
    protected void handleParams(Bundle bundle) {
        super.handleParams(bundle);
        actionType = bundle.getString("actionType");
        phone = bundle.getString("phone");
        useResultPage = bundle.getBoolean("useResultPage", true);
        showStep = bundle.getBoolean("showStep", false);
    }

    @Override
    public void onViewModelObserver() { }

    @Override
    public void afterViewBind(View view, Bundle bundle) {
        setTitle("刷脸验证");
        // When hidden, the step bar is GONE, so it takes no layout space.
        if (showStep) {
            List<String> stepList = new ArrayList<>();
            stepList.add("实名认证");
            stepList.add("刷脸验证");
            stepList.add("风险测评");
            stepList.add("合格投资者认证");
            stepView.setSteps(stepList, 2);
            stepView.setVisibility(View.VISIBLE);
        } else {
            stepView.setVisibility(View.GONE);
        }
        guideView.setupCheckWithPhone(actionType, phone, new FaceGuideView.FaceCheckCallback() {
            @Override
            public void onFaceResult(boolean success, FaceResultInfo resultInfo) {
                // Only a failed face match goes to the result page; a success, or useResultPage
                // false, returns straight to the caller. In the result-page case this page stays
                // open, and the final outcome arrives later through onFaceCheckEvent.
                if (useResultPage && !resultInfo.faceSuccess) {
                    Intent intent = new Intent(getActivity(), FaceCheckResultActivity.class);
                    intent.putExtra("actionSuccess", success);
                    intent.putExtra("faceResultInfo", resultInfo);
                    intent.putExtra("actionType", actionType);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                } else {
                    finishWithResult(Activity.RESULT_OK, success, false, resultInfo);
                }
            }
        });
    }

    @Override
    public void bindView(View view) {
        stepView = findViewById(R.id.sv_face_guide_step);
        guideView = findViewById(R.id.guide_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_guide;
    }

    /**
     * Runs on the main thread because it finishes the activity. It expects event.extra to be a Map
     * holding the booleans actionSuccess and isFaceCheckBack plus a FaceResultInfo, as
     * FaceCheckResultActivity posts it. The event's code becomes this page's result code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceCheckEvent(BusEvent event) {
        if ("event_face_check_result".equals(event.name)) {
            int resultCode = event.code;
            Map params = (Map) event.extra;
            boolean actionSuccess = (Boolean) params.get("actionSuccess");
            boolean isFaceCheckBack = (Boolean) params.get("isFaceCheckBack");
            FaceResultInfo resultInfo = (FaceResultInfo) params.get("faceResultInfo");
            finishWithResult(resultCode, actionSuccess, isFaceCheckBack, resultInfo);
        }
    }

    /**
     * Copies the outcome and the result's token into the result intent before finishing; the token
     * is empty when there is no result. When isFaceCheckBack is true, the page neither sets a
     * result nor finishes, so the user lands back here after the result page closes from a
     * cancelled retry.
     */
    private void finishWithResult(int resultCode, boolean success, boolean isFaceCheckBack, FaceResultInfo resultInfo) {
        if (isFaceCheckBack) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("actionSuccess", success);
        intent.putExtra("faceResultInfo", resultInfo);
        intent.putExtra("verifyToken", resultInfo == null ? "" : resultInfo.token);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Overload that passes an empty phone.
     */
    public static Intent getIntent(Context context, String actionType, boolean useResultPage, boolean showStep) {
        return getIntent(context, actionType, "", useResultPage, showStep);
    }

    /**
     * Builds the launch intent with the same extra keys that handleParams reads.
     */
    public static Intent getIntent(Context context, String actionType, String phone, boolean useResultPage, boolean showStep) {
        Intent intent = new Intent();
        intent.setClass(context, FaceCheckGuideActivity.class);
        intent.putExtra("actionType", actionType);
        intent.putExtra("phone", phone);
        intent.putExtra("useResultPage", useResultPage);
        intent.putExtra("showStep", showStep);
        return intent;
    }
}
