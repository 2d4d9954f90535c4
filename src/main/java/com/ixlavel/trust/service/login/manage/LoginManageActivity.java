/*
 * Settings page for login methods: it sets or changes the login password, sets, changes or turns
 * off the gesture password, switches fingerprint and face login, and picks the default login type.
 * Turning a switch on opens a consent dialog or a gesture setup, and the change is committed only
 * when that flow succeeds. Failed or cancelled flows put the switch back. Turning fingerprint or
 * face off commits at once, while turning gesture login off first needs a gesture verification.
 * Committed switch changes end in refreshDefaultLoginType. Gesture verification failures are
 * counted in LoginLockManager against MAX_ATTEMPTS and can log the user out while keeping the
 * phone number.
 */
package com.ixlavel.trust.service.login.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.mine.password.gesture.GesturePwdCallback;
import com.ixlavel.trust.mine.password.gesture.GesturePwdOperations;
import com.ixlavel.trust.mine.password.login.LoginPwdNavigator;
import com.ixlavel.trust.mine.password.login.LoginPwdResultCallback;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.auth2.LoginLockManager;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.login.login.fingerprint.FingerprintHelper;
import com.ixlavel.trust.service.login.type.DefaultLoginTypeActivity;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.SwitchButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class LoginManageActivity extends BizActivity<LoginManageViewModel> {
    /**
     * Allowed gesture verification attempts. The remaining count given to the gesture flows is
     * this value minus the error count already saved under key 2.
     */
    private static final int MAX_ATTEMPTS = 5;

    private PreferenceView loginPwdItem;
    private View gestureLayout;
    private PreferenceView gesturePwdItem;
    private PreferenceView gestureLoginItem;
    private SwitchButton gestureLoginSwitch;
    private View fingerprintLayout;
    private PreferenceView fingerprintItem;
    /**
     * The three switch buttons are created in code in bindView and attached to their rows in the
     * init methods, not inflated from the layout.
     */
    private SwitchButton fingerprintSwitch;
    private PreferenceView faceItem;
    private SwitchButton faceSwitch;
    private PreferenceView defaultLoginItem;
    private TextView protocolText;
    private GesturePwdOperations gestureManager;

    /**
     * Shared by the login password, gesture password and default login type rows, and it branches
     * on which view was clicked.
     */
    private final DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == loginPwdItem) {
                // When the ViewModel reports login management enabled, this calls
                // fetchBackPassword, and the reset page is opened from the backPwdData observer
                // once it gets a non-empty value. Otherwise the user is sent to set a password,
                // and a success makes the ViewModel observe login state again.
                if (getViewModel().isLoginManageEnabled()) {
                    getViewModel().fetchBackPassword();
                } else {
                    ServiceLocator.get(LoginPwdNavigator.class).navigateToSetPwd(getActivity(), new LoginPwdResultCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (success) {
                                getViewModel().observeLoginState();
                            }
                        }
                    });
                }
            } else if (v == gesturePwdItem) {
                // Example: with 2 errors saved, remain is 3, and that allowance is passed to
                // verifyThenSet.
                final int remain = MAX_ATTEMPTS - LoginLockManager.getInstance().getErrorCount(2);
                gestureManager.verifyThenSet(getActivity(), remain, new GesturePwdCallback() {
                    @Override
                    public void onVerifyError(Activity activity, int remainCount) {
                        handleGestureFailure(activity, remainCount, remain);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess() {
                        getToast().showText("手势密码修改成功");
                    }
                });
            } else if (v == defaultLoginItem) {
                // Only a RESULT_CANCELED return refreshes the shown default type, and other result
                // codes leave the row as it is.
                RouterNavigator.startClassForResult(getActivity(), DefaultLoginTypeActivity.class, new RouterResultCallback() {
                    @Override
                    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            refreshDefaultLoginType();
                        }
                    }
                });
            }
        }
    };

    private void showFingerprintNotAddedDialog() {
        Dialogs.showMessageDialog(getActivity(), "您未在本机添加指纹，请先前往本机的系统设置中添加",
                new MessageDialog.ConfirmButton() {
                    @Override
                    public boolean onClick(Dismissible dialog) {
                        // Turns the switch back off because no fingerprint is enrolled, so this
                        // path never enables fingerprint login.
                        fingerprintSwitch.setChecked(false);
                        return super.onClick(dialog);
                    }
                }).setCancelable(false);
    }

    /**
     * Keeps the gesture login switch and the gesture password row in step, so the row is shown
     * only while gesture login is on.
     */
    private void updateGestureUi(boolean checked) {
        if (checked) {
            gestureLoginSwitch.setChecked(true);
            gestureLayout.setVisibility(View.VISIBLE);
        } else {
            gestureLoginSwitch.setChecked(false);
            gestureLayout.setVisibility(View.GONE);
        }
        refreshDefaultLoginType();
    }

    private void handleGestureFailure(Activity activity, int remainCount, int remain) {
        // MAX_ATTEMPTS - remain is the error count saved before this flow, so the new count is
        // that plus remainCount. Example: saved 1 gives remain 4. remainCount 2 saves 3 and does
        // nothing more, while remainCount 4 saves 5 and locks.
        int errorCount = MAX_ATTEMPTS - remain + remainCount;
        LoginLockManager.getInstance().saveErrorCount(2, errorCount);
        // Reaching the starting allowance records a lock under key 2 and forces a logout that
        // keeps the phone number.
        if (remainCount >= remain) {
            LoginLockManager.getInstance().recordLock(2);
            // With a FragmentActivity, the logout waits until the user confirms a non-cancelable
            // dialog, which also finishes that activity. Otherwise the logout happens at once.
            if (activity instanceof FragmentActivity) {
                Dialogs.showMessageDialog((FragmentActivity) activity, "输入错误过多，请重新登录", new MessageDialog.ConfirmButton() {
                    @Override
                    public boolean onClick(Dismissible dialog) {
                        ServiceLocator.get(UserSession.class).logoutKeepPhone();
                        activity.finish();
                        return super.onClick(dialog);
                    }
                }).setCancelable(false);
            } else {
                ServiceLocator.get(UserSession.class).logoutKeepPhone();
            }
        }
    }

    private void showOpenAccountDialog() {
        Dialogs.showMessageDialog(getActivity(), "请先前往开户，完成实名认证",
                new MessageDialog.CancelButton() {
                    @Override
                    public boolean onClick(Dismissible dialog) {
                        faceSwitch.setChecked(false);
                        return super.onClick(dialog);
                    }
                },
                new MessageDialog.DefaultDialogButton("立即前往") {
                    @Override
                    public boolean onClick(Dismissible dialog) {
                        faceSwitch.setChecked(false);
                        ServiceLocator.get(AuthActions.class).openAccountWithLogin(getActivity(), new ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Bundle data) {
                            }
                        });
                        return super.onClick(dialog);
                    }
                }).setCancelable(false);
    }

    private void setFaceLoginEnabled(boolean enabled) {
        getViewModel().setFaceLogin(enabled);
        refreshDefaultLoginType();
    }

    private void setFingerprintLoginEnabled(boolean enabled) {
        getViewModel().setFingerprintLogin(enabled);
        refreshDefaultLoginType();
    }

    /**
     * Reads the current default from LoginTypeManager each time instead of caching it, so the row
     * reflects any change just committed.
     */
    private void refreshDefaultLoginType() {
        LoginTypeManager ltm = LoginTypeManager.getInstance();
        int defaultType = ltm.getDefaultLoginType();
        String typeName = ltm.getLoginTypeName(defaultType);
        defaultLoginItem.setInfoText(typeName);
    }

    private void initDefaultLoginType() {
        // The row gets its arrow layout and current text before the click listener is attached.
        defaultLoginItem.useArrowLayout();
        refreshDefaultLoginType();
        defaultLoginItem.setOnClickListener(clickListener);
    }

    private void initFaceLogin() {
        faceItem.setRightArrowVisibility(View.GONE).addRightView(faceSwitch);
        faceSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Face login is offered only after real-name verification passes. Otherwise
                    // the open-account dialog runs.
                    if (ServiceLocator.get(UserSession.class).isRealPassed()) {
                        OpenLoginTypeDialog.newBuilder()
                                .setContent("开启后可免输密码，使用面容登录。面容登录仅限用户本人使用，请确保留存您本人的脸部信息")
                                .setProtocolText("我已阅读并同意<a href='https://docs.example/protocols/face_privacy_policy.html'>《示例金融面容验证服务授权协议》</a>")
                                .setProtocolErrorText("您未同意并勾选《示例金融面容验证服务授权协议》")
                                .setListener(new OpenLoginTypeDialog.Listener() {
                                    @Override
                                    public void onConfirm() {
                                        // Face login is committed only when the user confirms the
                                        // consent dialog, and cancelling puts the switch back.
                                        setFaceLoginEnabled(true);
                                    }

                                    @Override
                                    public void onCancel() {
                                        faceSwitch.setChecked(false);
                                    }
                                })
                                .show(LoginManageActivity.this.getActivity());
                    } else {
                        showOpenAccountDialog();
                    }
                } else {
                    setFaceLoginEnabled(false);
                }
            }
        });
        // The listener is installed before the initial state from the ViewModel is applied, and a
        // refresh of the default type follows.
        faceSwitch.setChecked(getViewModel().isFaceLoginAvailable());
        refreshDefaultLoginType();
    }

    private void initFingerprintLogin() {
        // Without fingerprint hardware, the whole fingerprint section is hidden and no listener is
        // installed.
        if (FingerprintHelper.getInstance().isHardwareSupported(getContext())) {
            fingerprintItem.setRightArrowVisibility(View.GONE).addRightView(fingerprintSwitch);
            fingerprintSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Hardware can be present without any enrolled fingerprint. That case
                        // shows the not-added dialog instead of the consent dialog.
                        if (FingerprintHelper.getInstance().isFingerprintAvailable(getContext())) {
                            OpenLoginTypeDialog.newBuilder()
                                    .setContent("开启后可免输密码，使用指纹登录。为了您的财产安全，请确保您的手机中没有录入他人的指纹信息")
                                    .setProtocolText("我已阅读并同意<a href='https://docs.example/protocols/touchid_privacy_policy.html'>《示例金融指纹验证服务授权协议》</a>")
                                    .setProtocolErrorText("您未同意并勾选《示例金融指纹验证服务授权协议》")
                                    .setListener(new OpenLoginTypeDialog.Listener() {
                                        @Override
                                        public void onConfirm() {
                                            setFingerprintLoginEnabled(true);
                                        }

                                        @Override
                                        public void onCancel() {
                                            fingerprintSwitch.setChecked(false);
                                        }
                                    })
                                    .show(LoginManageActivity.this.getActivity());
                        } else {
                            showFingerprintNotAddedDialog();
                        }
                    } else {
                        setFingerprintLoginEnabled(false);
                    }
                }
            });
            // The initial state comes from whether the ViewModel reports fingerprint login already
            // opened.
            fingerprintSwitch.setChecked(getViewModel().isFingerprintLoginOpened());
            refreshDefaultLoginType();
            fingerprintLayout.setVisibility(View.VISIBLE);
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }
    }

    private void initGestureLogin() {
        gestureLoginSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Turning the switch on starts gesture setup. Any error or cancel resets the
                    // UI to off, and only success commits and reports state true under key 2.
                    gestureManager.setGesturePwd(getActivity(), new GesturePwdCallback() {
                        @Override
                        public void onVerifyError(Activity activity, int remainCount) {
                            updateGestureUi(false);
                        }

                        @Override
                        public void onCancel() {
                            updateGestureUi(false);
                        }

                        @Override
                        public void onSuccess() {
                            getToast().showText("手势密码设置成功");
                            updateGestureUi(true);
                            getViewModel().reportPageState(2, true);
                        }
                    });
                } else {
                    // Turning it off needs verification of the current gesture, using the same
                    // remaining-attempt allowance as the gesture password row.
                    final int remain = MAX_ATTEMPTS - LoginLockManager.getInstance().getErrorCount(2);
                    gestureManager.verifyWithCallback(getActivity(), remain, new GesturePwdCallback() {
                        @Override
                        public void onVerifyError(Activity activity, int remainCount) {
                            // A failed verification keeps gesture login on, then counts the
                            // failure, which may lock and log out.
                            updateGestureUi(true);
                            handleGestureFailure(activity, remainCount, remain);
                        }

                        @Override
                        public void onCancel() {
                            updateGestureUi(true);
                        }

                        @Override
                        public void onSuccess() {
                            updateGestureUi(false);
                            // After a successful verification, key 2 is cleared as a default login
                            // type and the state is reported off.
                            LoginTypeManager.getInstance().clearDefaultLoginType(2);
                            getViewModel().reportPageState(2, false);
                        }
                    });
                }
            }
        });
        gestureLoginItem.setRightArrowVisibility(View.GONE).addRightView(gestureLoginSwitch);
        // Sets the initial switch, row visibility and default-type text from whether a gesture
        // password is set.
        updateGestureUi(getViewModel().isGesturePwdSet());
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("登录管理");
        // Fetched before any row or switch callback can run, because those callbacks call
        // gestureManager.
        gestureManager = ServiceLocator.get(GesturePwdOperations.class);

        loginPwdItem.setOnClickListener(clickListener);
        gesturePwdItem.setOnClickListener(clickListener);

        initGestureLogin();
        // 指纹登录
        initFingerprintLogin();
        // 默认登录方式
        initDefaultLoginType();

        // The protocol HTML comes from the ViewModel. Links open through RouterNavigator and are
        // drawn in color_07.
        HtmlText.setHtmlWithStyle(protocolText, getViewModel().getTouchIdProtocolHtml(), new HtmlText.LinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                RouterNavigator.navigateSimple(url);
            }
        }, new HtmlText.TextPaintStyler() {
            @Override
            public void applyStyle(TextPaint paint) {
                paint.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
            }
        });
    }

    @Override
    public void bindView(View view) {
        loginPwdItem = (PreferenceView) findViewById(R.id.pv_login_manage_login_pwd);
        gestureLayout = findViewById(R.id.layout_login_manage_gesture_pwd);
        gesturePwdItem = (PreferenceView) findViewById(R.id.pv_login_manage_gesture_pwd);
        gestureLoginItem = (PreferenceView) findViewById(R.id.pv_login_manage_gesture_login);
        gestureLoginSwitch = new SwitchButton(getContext());

        fingerprintLayout = findViewById(R.id.layout_login_manage_fingerprint_login);
        fingerprintItem = (PreferenceView) findViewById(R.id.pv_login_manage_fingerprint_login);
        fingerprintSwitch = new SwitchButton(getContext());

        faceItem = (PreferenceView) findViewById(R.id.pv_login_manage_face_login);
        faceSwitch = new SwitchButton(getContext());

        defaultLoginItem = (PreferenceView) findViewById(R.id.pv_login_manage_default_login_type);
        protocolText = (TextView) findViewById(R.id.tv_login_manage_protocol);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_manage;
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().backPwdData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String backPassword) {
                // Null or empty codes are ignored. Otherwise the reset page gets the back-password
                // type, the account name and this code.
                if (StringUtils.isNotEmpty(backPassword)) {
                    ServiceLocator.get(LoginPwdNavigator.class).navigateToResetPwd(getActivity(),
                            getViewModel().getBackPwdType(),
                            getViewModel().getAccountName(), backPassword, new LoginPwdResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        ToastUtils.showToastMessage("修改登录密码成功");
                                    }
                                }
                            });
                }
            }
        });

        getViewModel().enabledData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isSetLoginPwd) {
                // A null value counts as false, so the row reads "set login password", and true
                // switches it to "change login password".
                if (isSetLoginPwd != null && isSetLoginPwd) {
                    loginPwdItem.setTitleText("修改登录密码");
                } else {
                    loginPwdItem.setTitleText("设置登录密码");
                }
            }
        });
    }
}
