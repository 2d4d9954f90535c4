package com.ixlavel.trust.service.login.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.mine.password.gesture.GesturePwdCallback;
import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.login.login.fingerprint.FingerprintHelper;
import com.ixlavel.trust.service.login.manage.OpenLoginTypeDialog;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog.ConfirmButton;
import com.zallara.ff.base.page.state.ToastUtils;

import java.util.List;

/**
 * @description: 引导开启登录方式页
 */
public class GuideOpenLoginTypeActivity extends BizActivity<GuideOpenLoginTypeViewModel> {

    private TextView skipView;
    private LinearLayout typeContainer;
    private CheckBox notAgainCheckBox;

    private void showFingerprintUnenrolledDialog() {
        Dialogs.showMessageDialog(getActivity(),
                "您未在本机添加指纹，请先前往本机的系统设置中添加",
                new ConfirmButton() {
                    @Override
                    public boolean onClick(Dismissible dismissible) {
                        return super.onClick(dismissible);
                    }
                }).setCancelable(false);
    }

    private void enableFingerprintLogin() {
        if (FingerprintHelper.getInstance().isFingerprintAvailable(getContext())) {
            OpenLoginTypeDialog.newBuilder()
                    .setMessage("开启后可免输密码，使用指纹登录。为了您的财产安全，请确保您的手机中没有录入他人的指纹信息")
                    .setProtocolText("我已阅读并同意<a href='https://cdn.trust.example/protocols/touchid_privacy_policy.html'>《示例金融指纹验证服务授权协议》</a>")
                    .setProtocolError("您未同意并勾选《示例金融指纹验证服务授权协议》")
                    .setListener(new OpenLoginTypeDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            // 本地开启指纹登录方式
                            LoginTypeManager.getInstance().setFingerprintLoginOpened(true);
                            ToastUtils.showToastMessage("指纹登录已开启");

                            getViewModel().loadLoginTypes();
                            getViewModel().saveGuideStep(3);
                        }

                        @Override
                        public void onCancel() {
                        }
                    })
                    .show(getActivity());
        } else {
            showFingerprintUnenrolledDialog();
        }
    }

    private void enableGestureLogin() {
        ServiceLocator.get(GesturePwdOperations.class).setGesturePwd(getActivity(),
                new GesturePwdCallback() {
                    @Override
                    public void onSuccess() {
                        getToast().showText("手势密码设置成功");

                        getViewModel().loadLoginTypes();
                        getViewModel().saveGuideStep(2);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onVerifyError(Activity activity, int errorNum) {

                    }
                });
    }

    private void addLoginTypeItem(int iconRes, String name, DebounceClickListener clickAction) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.view_guide_open_login_type_item, null, false);

        ImageView icon = view.findViewById(R.id.iv_guide_open_login_type_item_icon);
        icon.setImageResource(iconRes);

        TextView text = view.findViewById(R.id.tv_guide_open_login_type_item_name);
        text.setText(name);

        view.setOnClickListener(clickAction);
        typeContainer.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(72.0F)));
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // 下次不再提醒，在 Activity 结束时保存
        getTitleBar().setBackVisible(false);
        skipView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        skipView = findViewById(R.id.tv_guide_open_login_type_skip);
        typeContainer = findViewById(R.id.linear_guide_open_login_type_type_container);
        notAgainCheckBox = findViewById(R.id.cb_guide_open_login_type_not_again);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_open_login_type;
    }

    @Override
    protected void onDestroy() {
        // 勾选不再提醒
        if (notAgainCheckBox.getState()) {
            LoginTypeGuideManager.getInstance().suppressGuide();
        }
        super.onDestroy();
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().loginTypesLiveData.observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> oftenUsedLoginTypes) {
                if (oftenUsedLoginTypes.isEmpty()) {
                    finish();
                    return;
                }

                typeContainer.removeAllViews();
                if (oftenUsedLoginTypes.contains(2)) {
                    addLoginTypeItem(R.drawable.ic_guide_login_type_gesture,
                            "手势登录",
                            new DebounceClickListener() {
                                @Override
                                public void onDebouncedClick(View view) {
                                    enableGestureLogin();
                                }
                            });
                }

                if (oftenUsedLoginTypes.contains(3)) {
                    addLoginTypeItem(R.drawable.ic_guide_login_type_fingerprint,
                            "指纹登录",
                            new DebounceClickListener() {
                                @Override
                                public void onDebouncedClick(View view) {
                                    enableFingerprintLogin();
                                }
                            });
                }
            }
        });
    }
}
