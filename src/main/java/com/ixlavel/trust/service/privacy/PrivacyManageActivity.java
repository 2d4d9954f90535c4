/*
 * Privacy settings screen with four rows. Two rows open policy web pages whose URLs come from
 * AppConfig, one opens the device-permissions screen, and one toggles the user's consent. Consent
 * is read and written through the PrivacyPolicyManager singleton, and the toggle row's title is
 * refreshed after each change so it names the action now available. Agreeing re-runs the policy
 * fetch and dialog flow. Revoking goes through a confirmation dialog that also ends a logged-in
 * user's session.
 */
package com.ixlavel.trust.service.privacy;

import android.os.Bundle;
import android.view.View;

import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.service.R;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.config.AppConfig;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog;
import com.zallara.ff.base.router.RouterNavigator;

/**
 * @Description  隐私管理
 *               包含 隐私政策\交易用户服务协议\隐私与权限\隐私操作
 */
public class PrivacyManageActivity extends BizActivity<PrivacyManageViewModel> {

    private PreferenceView policyView;
    private PreferenceView agreementView;
    private PreferenceView permissionView;
    private PreferenceView operateView;

    /**
     * Set in afterViewBind; the click listener and refreshOperateView both rely on it, so neither
     * may run before that.
     */
    private PrivacyPolicyManager policyManager;

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("隐私管理");
        policyManager = PrivacyPolicyManager.getInstance();
        policyView.setOnClickListener(clickListener);
        agreementView.setOnClickListener(clickListener);
        permissionView.setOnClickListener(clickListener);
        operateView.setOnClickListener(clickListener);
        // Sets the initial title from the stored consent state.
        refreshOperateView();
    }

    /**
     * A field initializer, so it already exists when afterViewBind attaches it, even though it is
     * declared below.
     */
    final private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == policyView) {
                AppConfig config = ServiceLocator.get(AppConfig.class);
                RouterNavigator.navigateSimple(config.getPrivacyPolicyUrl());
            } else if (v == agreementView) {
                AppConfig config = ServiceLocator.get(AppConfig.class);
                RouterNavigator.navigateSimple(config.getTradeProtocolUrl());
            } else if (v == permissionView) {
                RouterNavigator.startActivityClass(getActivity(), PrivacyPermissionActivity.class);
            } else if (v == operateView) {
                // Branches on current consent. If agreed, the revoke confirmation is shown.
                // Otherwise requestPolicy clears the in-memory agreement and fetches the policy,
                // showing the dialog when the server asks for it.
                if (policyManager.isAgreed()) {
                    confirmRevokePolicy();
                } else {
                    policyManager.requestPolicy(getActivity(), new PrivacyPolicyListener() {
                        @Override
                        public void onAgree() {
                            // Only agreement updates the title; a refusal leaves the row as it
                            // was.
                            refreshOperateView();
                        }

                        @Override
                        public void onDisagree() {
                        }
                    });
                }
            }
        }
    };

    private void refreshOperateView() {
        // Example: isAgreed true gives the revoke title; false, including a flag that was never
        // set, gives the agree title.
        if (policyManager.isAgreed()) {
            operateView.setTitleText("撤回隐私政策");
        } else {
            operateView.setTitleText("同意隐私政策");
        }
    }

    private void confirmRevokePolicy() {
        Dialogs.showTitledMessageDialog(
                getActivity(),
                "撤回隐私政策",
                "如您撤回隐私政策，将无法体验示例金服的全部功能",
                new MessageDialog.CancelButton(),
                new MessageDialog.DefaultDialogButton("确认撤回") {
                    @Override
                    public boolean onClick(Dismissible dismissible) {
                        // Consent is stored as declined before the title refresh, so the row
                        // switches to the agree action. declinePolicy notifies no listener.
                        policyManager.declinePolicy();
                        refreshOperateView();
                        UserSession userSession = ServiceLocator.get(UserSession.class);
                        // Only a logged-in session is cleared.
                        if (userSession.isLoggedIn()) {
                            userSession.clearSession(true);
                        }
                        return super.onClick(dismissible);
                    }

                    @Override
                    public int getTextColor() {
                        return UICompatUtils.getColor(getContext(), R.color.color_06);
                    }
                });
    }

    @Override
    public void bindView(View view) {
        // All four rows must be found here, because afterViewBind attaches listeners to each
        // without null checks.
        policyView = findViewById(R.id.pv_privacy_manage_privacy_policy);
        agreementView = findViewById(R.id.pv_privacy_manage_trade_protocol);
        permissionView = findViewById(R.id.pv_privacy_manage_permissions);
        operateView = findViewById(R.id.pv_privacy_manage_privacy_operate);
    }

    @Override
    public void onViewModelObserver() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_manage;
    }
}
