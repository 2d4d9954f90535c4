/*
 * Provides the shared frame for login pages: a status-bar spacer, a container that receives each
 * subclass's inflated content layout, a disclaimer description with link handling, a
 * switch-login-type entry and double-back-to-exit. bindView inflates the subclass layout and hands
 * it to bindContentView before attaching it. afterViewBind then wires the description and switch
 * views the subclass returned, and calls afterContentViewBind last. The view model's lockedData
 * drives a non-cancelable dialog that records the lock and sends the user to password login.
 */
package com.ixlavel.trust.service.login.login.base;

import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.auth2.LoginLockManager;
import com.ixlavel.trust.service.login.type.LoginTypeManager;
import com.renvonia.common.base.page.Dismissible;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog.ConfirmButton;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.router.RouterNavigator;

public abstract class BaseLoginActivity<VM extends BaseLoginViewModel> extends BizActivity<VM> {

    private FrameLayout statusBarLayout;
    /**
     * 当用户点击返回键时，记录当前时间，2秒内连点返回键会直接退出应用
     */
    private long lastBackPressTime = 0L;

    /**
     * Closes every activity tracked by the stack manager. Both the second quick back press and the
     * description's exit link use it.
     */
    private void exitApp() {
        ActivityStackManager.getInstance().finishAllActivities();
    }

    private void setupLoginDesc() {
        TextView loginDescView = getLoginDescView();
        // Subclasses may return null to leave out the description, and then nothing is set up.
        if (loginDescView != null) {
            // The view model's disclaimer text is rendered as styled HTML. A link whose target is
            // exactly exit closes the app, and any other link target is passed to the router as a
            // route.
            HtmlText.setHtmlWithStyle(loginDescView, getViewModel().getDeviceId(), new HtmlText.LinkClickListener() {
                @Override
                public void onLinkClick(String link) {
                    if (StringUtils.isEqual(link, "exit")) {
                        exitApp();
                    } else {
                        RouterNavigator.navigateSimple(link);
                    }
                }
            }, new HtmlText.TextPaintStyler() {
                @Override
                public void applyStyle(TextPaint textPaint) {
                    textPaint.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                }
            });
        }
    }

    private void setupSwitchLoginType() {
        TextView switchLoginTypeView = getSwitchLoginTypeView();
        // A null switch view means no switch entry, so no listener is set.
        if (switchLoginTypeView != null) {
            switchLoginTypeView.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // The chooser is given the current login type, and the type the user picks is
                    // handed to LoginLockManager.tryLogin with this activity.
                    LoginTypeManager.getInstance().chooseLoginType(getActivity(), getViewModel().getLoginType(), new LoginTypeManager.LoginTypeCallback() {
                        @Override
                        public void onLoginTypeSelected(int type) {
                            LoginLockManager.getInstance().tryLogin(getActivity(), type);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        getTitleBar().setVisible(false);
        // The spacer is resized to the status bar height only on API 23 and above with a positive
        // height; otherwise it keeps its layout size.
        int statusBarHeight = getStatusBar().getStatusBarHeight(getActivity());
        if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
        }

        // These run after bindView, so the getters return the views the subclass found in
        // bindContentView. afterContentViewBind comes last so subclasses run with the shared
        // wiring already in place.
        setupLoginDesc();
        setupSwitchLoginType();
        afterContentViewBind();
    }

    @Override
    public void bindView(View view) {
        statusBarLayout = (FrameLayout) findViewById(R.id.frame_base_login_status_bar);
        LinearLayout container = (LinearLayout) findViewById(R.id.linear_base_login_container);

        // Inflated without a parent and added to the container afterwards, so bindContentView
        // looks up its views on the still-detached tree.
        View contentView = LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), null);
        bindContentView(contentView);
        container.addView(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_login;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long cur = System.currentTimeMillis();
            // Example: a press at 10000 ms shows the prompt; one at 11500 ms (1500 apart) exits;
            // one at 12500 ms (2500 apart) shows the prompt again and restarts the window. Back is
            // always consumed here and never reaches the superclass.
            if (cur - lastBackPressTime > 2000) {
                lastBackPressTime = cur;
                ToastUtils.showToastMessage("再按一次退出程序");
            } else {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract int getContentLayoutId();

    public abstract void bindContentView(View contentView);

    public abstract void afterContentViewBind();

    public abstract TextView getLoginDescView();

    public abstract TextView getSwitchLoginTypeView();

    @Override
    public void onViewModelObserver() {
        getViewModel().lockedData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean locked) {
                // Null and false values are ignored. On true, the lock is recorded for the current
                // type before the dialog shows.
                if (locked != null && locked) {
                    int loginType = getViewModel().getLoginType();
                    LoginLockManager.getInstance().recordLock(loginType);

                    String message = LoginTypeManager.getInstance().getLoginTypeName(getViewModel().getLoginType());
                    message += "错误次数过多，暂不可用";
                    // The dialog cannot be cancelled, so the confirm button is the only way out;
                    // it opens password login and closes this page.
                    Dialogs.showMessageDialog(getActivity(), message, new ConfirmButton() {
                        @Override
                        public boolean onClick(Dismissible dismissible) {
                            LoginLockManager.getInstance().launchPasswordLogin();
                            finish();
                            return super.onClick(dismissible);
                        }
                    }).setCancelable(false);
                }
            }
        });
    }
}
