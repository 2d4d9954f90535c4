/*
 * Shows why a face check failed and offers up to two server-configured buttons that accept, retry
 * or cancel. The launch extras carry the FaceResultInfo, the original action success flag, the
 * action type and the phone; the last two are kept for a retry through FaceCheckNavigator. A retry
 * that fails again redraws this page with the new result. Any other ending posts the outcome as an
 * event_face_check_result bus event and finishes, which leaves the guide page to return the result
 * to its own caller.
 */
package com.ixlavel.trust.base.face;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.html.HtmlText;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog.CancelButton;
import com.zallara.ff.base.page.dialog.MessageDialog.ConfirmButton;

import events.bus.app.core.EventBusHelper;
import events.bus.app.core.event.BusEvent;

/**
 * @Description: 刷脸验证结果页
 */
public class FaceCheckResultActivity extends BizActivity<FaceCheckResultViewModel> {

    private ImageView resultIcon;
    private TextView titleView;
    private TextView contentView;
    private ShapeButton button1;
    private ShapeButton button2;

    /**
     * Replaced by the newest result after a failed retry, so the buttons and the back dialog
     * report the latest attempt.
     */
    private FaceResultInfo resultInfo;
    private boolean actionSuccess;
    private String actionType;
    private String phone;

    @Override
    protected void handleParams(Bundle bundle) {
        super.handleParams(bundle);
        resultInfo = (FaceResultInfo) bundle.getSerializable("faceResultInfo");
        actionSuccess = bundle.getBoolean("actionSuccess");
        actionType = bundle.getString("actionType");
        phone = bundle.getString("phone");
    }

    @Override
    public void onViewModelObserver() { }

    @Override
    public void afterViewBind(@Nullable View view, @Nullable Bundle bundle) {
        setTitle("刷脸验证结果");
        // Always renders the failure state; if no result was passed, nothing is drawn.
        showFailure();
    }

    @Override
    public void bindView(View view) {
        resultIcon = findViewById(R.id.iv_face_result);
        titleView = findViewById(R.id.tv_face_result_title);
        contentView = findViewById(R.id.tv_face_result_content);
        button1 = findViewById(R.id.btn_face_result_01);
        button2 = findViewById(R.id.btn_face_result_02);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_result;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. Confirming finishes with RESULT_CANCELED, and
        // dismissing the dialog keeps the page open.
        Dialogs.showMessageDialog(getActivity(), "确定退出吗？", new CancelButton(), new ConfirmButton() {
            @Override
            public boolean onClick(Dismissible dismissible) {
                finishWithResult(Activity.RESULT_CANCELED, actionSuccess, false, resultInfo);
                return super.onClick(dismissible);
            }
        });
    }

    /**
     * The outcome reaches the guide page through the bus rather than an activity result. The
     * payload keys match what the guide's onFaceCheckEvent reads, and isFaceCheckBack true tells
     * the guide to stay open.
     */
    private void finishWithResult(int resultCode, boolean success, boolean isFaceCheckBack, FaceResultInfo resultInfo) {
        EventBusHelper.post(new BusEvent("event_face_check_result", resultCode, new RequestParams()
                .with("actionSuccess", success)
                .with("faceResultInfo", resultInfo)
                .with("isFaceCheckBack", isFaceCheckBack)
                .with("verifyToken", resultInfo == null ? "" : resultInfo.token)));
        finish();
    }

    /**
     * A null button config hides the button, so a result can show zero, one or two buttons.
     */
    private void bindButton(ShapeButton button, final FaceResultInfo.ButtonInfo buttonInfo) {
        if (buttonInfo == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(buttonInfo.buttonText);
        button.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // buttonStatus 0 finishes with RESULT_OK, 1 starts a new check and 2 finishes with
                // RESULT_CANCELED; any other value makes the click do nothing.
                switch (buttonInfo.buttonStatus) {
                    case 0:
                        finishWithResult(Activity.RESULT_OK, actionSuccess, false, resultInfo);
                        break;
                    case 1:
                        retryFaceCheck();
                        break;
                    case 2:
                        finishWithResult(Activity.RESULT_CANCELED, actionSuccess, false, resultInfo);
                        break;
                }
            }
        });
    }

    /**
     * Runs the check again with the stored action type and phone.
     */
    private void retryFaceCheck() {
        FaceCheckNavigator.getInstance().startFaceCheckWithPhone(getActivity(), actionType, phone, new FaceCheckCallback() {
            @Override
            public void onResult(int resultCode, boolean success, @Nullable FaceResultInfo resultInfo) {
                // A cancelled retry, or one with no result, closes this page with isFaceCheckBack
                // true. The guide then ignores the event, and the user returns to the guide page.
                if (resultCode == Activity.RESULT_CANCELED || resultInfo == null) {
                    finishWithResult(Activity.RESULT_CANCELED, success, true, resultInfo);
                } else if (resultInfo.faceSuccess) {
                    finishWithResult(Activity.RESULT_OK, success, false, resultInfo);
                } else {
                    // A repeated failure keeps the page open and redraws it from the new result.
                    FaceCheckResultActivity.this.resultInfo = resultInfo;
                    showFailure();
                }
            }
        });
    }

    /**
     * Falls back to the bundled ic_face_net_fail icon when the result has no icon URL; the content
     * text is parsed as HTML.
     */
    private void showFailure() {
        if (resultInfo != null) {
            if (StringUtils.isEmpty(resultInfo.failIconUrl)) {
                resultIcon.setImageResource(R.drawable.ic_face_net_fail);
            } else {
                ImageLoader.loadInto(resultIcon, resultInfo.failIconUrl);
            }
            titleView.setText(resultInfo.failTitle);
            contentView.setText(HtmlText.toSpanned(resultInfo.failContent));
            setGravityByLineCount(contentView, Gravity.CENTER_HORIZONTAL);
            bindButton(button1, resultInfo.failButton1);
            bindButton(button2, resultInfo.failButton2);
        }
    }

    /**
     * Waits for the next layout pass so that getLineCount reflects the wrapped text: a single line
     * gets the given gravity, and several lines get gravity 0. The listener removes itself on its
     * first call, and returning false cancels that one draw so the frame is drawn again with the
     * new gravity.
     */
    private void setGravityByLineCount(final TextView view, final int gravity) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if (view.getLineCount() == 1) {
                    view.setGravity(gravity);
                } else {
                    view.setGravity(0);
                }
                return false;
            }
        });
    }
}
