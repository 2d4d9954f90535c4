/*
 * Shows why a face login check failed, counts that failure, and offers a retry or a switch to
 * another login type. It reads the action type, phone and failure result passed by getIntent,
 * records one failure as soon as the view is bound, and shows the failure icon and text. Retry
 * reruns the face check route, then either requests login or counts another failure. The
 * remaining-attempts title and the lock dialog follow the view model's LiveData. Switching type or
 * confirming a lock posts a bus event that finishes the face login page.
 */
package com.ixlavel.trust.service.login.login.face;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.R;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.service.auth2.LoginLockManager;
import com.ixlavel.trust.service.auth2.util.LoginValidator;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog.ConfirmButton;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import events.bus.app.core.EventBusHelper;

public class FaceLoginVerifyResultActivity extends BizActivity<FaceLoginViewModel> {

    /**
     * getIntent and handleParams share these extra keys, and the phone extra uses the literal key
     * phone in both places.
     */
    private static final String EXTRA_ACTION_TYPE = "actionType";
    private static final String EXTRA_FACE_VERIFY_RESULT = "faceVerifyResult";
    private String actionType;
    private String phone;
    private FaceResultInfo faceResultInfo;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private ShapeButton retryButton;
    private TextView switchTypeView;
    private TextView descView;

    /**
     * One listener serves both buttons and tells them apart by comparing identity with the bound
     * views.
     */
    private final DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view == retryButton) {
                retryFaceCheck();
            } else if (view == switchTypeView) {
                // The chooser is given type 4. The switch event is posted only when tryLogin
                // returns true for the chosen type, so the face login page stays open if the new
                // login does not start.
                LoginTypeManager.getInstance().chooseLoginType(getActivity(), 4, new LoginTypeManager.LoginTypeCallback() {
                    @Override
                    public void onLoginTypeSelected(int type) {
                        if (LoginLockManager.getInstance().tryLogin(getActivity(), type)) {
                            EventBusHelper.post("event_face_login_verify_result_switch_type");
                        }
                    }
                });
            }
        }
    };

    private void showFailInfo() {
        // Does nothing when no result is held. An empty failIconUrl falls back to the bundled
        // net-fail drawable; otherwise the image is loaded from the URL. The failure content is
        // parsed as HTML.
        if (faceResultInfo != null) {
            String url = faceResultInfo.failIconUrl;
            if (StringUtils.isEmpty(url)) {
                iconView.setImageResource(R.drawable.ic_face_net_fail);
            } else {
                ImageLoader.loadInto(iconView, url);
            }
            contentView.setText(HtmlText.toSpanned(faceResultInfo.failContent));
        }
    }

    private void retryFaceCheck() {
        // Opens the face/check route for a result, passing the same action type and phone this
        // page received.
        RouterNavigator.navigateForResult(getActivity(),
                RouteUrls.forPath("face/check")
                        .putString("actionType", actionType)
                        .putString("phone", phone)
                        .toString(), new RouterResultCallback() {
                    @Override
                    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent intent) {
                        // Results other than RESULT_OK, or results without extras, are ignored and
                        // the page stays as it is. On a failed check the failure is counted and
                        // the new result replaces the one shown.
                        if (resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
                            FaceResultInfo info = (FaceResultInfo) intent.getExtras().getSerializable("faceResultInfo");
                            if (info.faceSuccess) {
                                getViewModel().requestLogin();
                            } else {
                                getViewModel().onLoginFailed();
                                faceResultInfo = info;
                                showFailInfo();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the intent that FaceLoginActivity launches. The result must be Serializable because
     * handleParams reads it back with getSerializable.
     */
    public static Intent getIntent(Context context, String actionType, String phone, FaceResultInfo faceVerifyResult) {
        Intent intent = new Intent();
        intent.setClass(context, FaceLoginVerifyResultActivity.class);
        intent.putExtra(EXTRA_ACTION_TYPE, actionType);
        intent.putExtra("phone", phone);
        intent.putExtra(EXTRA_FACE_VERIFY_RESULT, faceVerifyResult);
        return intent;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("刷脸验证结果");
        // FaceLoginActivity opens this page only after a failed check, so one failure is counted
        // before anything is shown. That call can already post the lock.
        getViewModel().onLoginFailed();
        showFailInfo();

        // Uses the same disclaimer link handling as the base login page: exit closes all
        // activities, and any other link is routed.
        HtmlText.setHtmlWithStyle(descView, LoginValidator.getDisclaimerText(), new HtmlText.LinkClickListener() {
            @Override
            public void onLinkClick(String link) {
                if (StringUtils.isEqual(link, "exit")) {
                    ActivityStackManager.getInstance().finishAllActivities();
                } else {
                    RouterNavigator.navigateSimple(link);
                }
            }
        }, new HtmlText.TextPaintStyler() {
            @Override
            public void applyStyle(TextPaint textPaint) {
                textPaint.setColor(UICompatUtils.getColor(getContext(), com.ixlavel.trust.service.R.color.color_07));
            }
        });
        retryButton.setOnClickListener(clickListener);
        switchTypeView.setOnClickListener(clickListener);
    }

    @Override
    public void bindView(View view) {
        iconView = (ImageView) findViewById(com.ixlavel.trust.service.R.id.iv_face_login_verify_result_icon);
        titleView = (TextView) findViewById(com.ixlavel.trust.service.R.id.tv_face_login_verify_result_title);
        contentView = (TextView) findViewById(com.ixlavel.trust.service.R.id.tv_face_login_verify_result_content);
        retryButton = (ShapeButton) findViewById(com.ixlavel.trust.service.R.id.btn_face_login_verify_result_retry);
        switchTypeView = (TextView) findViewById(com.ixlavel.trust.service.R.id.tv_face_login_verify_result_switch_login_type);
        descView = (TextView) findViewById(com.ixlavel.trust.service.R.id.tv_face_login_verify_result_desc);
    }

    @Override
    public int getLayoutId() {
        return com.ixlavel.trust.service.R.layout.activity_face_login_verify_result;
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().errorCountData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer count) {
                if (count != null) {
                    // Remaining attempts use a fixed limit of 5 and never drop below zero. A count
                    // of 3 shows 2, and a count of 7 shows 0.
                    int remain = Math.max(5 - count, 0);
                    String text = String.format("验证失败，还可以尝试%s次", remain);
                    titleView.setText(text);
                }
            }
        });

        getViewModel().lockedData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean locked) {
                // On lock, the type is recorded and a non-cancelable dialog appears. Confirming
                // opens password login, posts the switch event so the face login page closes too,
                // and finishes this page.
                if (locked != null && locked) {
                    int loginType = getViewModel().getLoginType();
                    LoginLockManager.getInstance().recordLock(loginType);

                    String message = LoginTypeManager.getInstance().getLoginTypeName(getViewModel().getLoginType());
                    message += "错误次数过多，暂不可用";
                    Dialogs.showMessageDialog(getActivity(), message, new ConfirmButton() {
                        @Override
                        public boolean onClick(Dismissible dismissible) {
                            LoginLockManager.getInstance().launchPasswordLogin();
                            EventBusHelper.post("event_face_login_verify_result_switch_type");
                            finish();
                            return super.onClick(dismissible);
                        }
                    }).setCancelable(false);
                }
            }
        });
    }

    @Override
    protected void handleParams(Bundle bundle) {
        super.handleParams(bundle);
        // Reads the extras written by getIntent with the same keys. The result may be null, and
        // showFailInfo checks for that.
        actionType = bundle.getString(EXTRA_ACTION_TYPE);
        phone = bundle.getString("phone");
        faceResultInfo = (FaceResultInfo) bundle.getSerializable(EXTRA_FACE_VERIFY_RESULT);
    }
}
