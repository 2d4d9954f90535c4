/*
 * Non-cancelable dialog listing three investor requirements: real-name, risk test and investor
 * certification. Tapping a row opens its flow, and when that flow returns, the view model reloads
 * the auth status. Its LiveData then rebinds each row, marking passed ones certified and disabled
 * and showing result text on the others. The close icon and the cancel button both go through
 * closeDialog, which dismisses and then calls the OnDismissListener that InvestAuthManager uses to
 * learn the dialog closed.
 */
package com.ixlavel.trust.invest.authenticate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.authenticate.api.model.AuthResult;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class InvestAuthenticateDialog extends BizDialogFragment<InvestAuthenticateViewModel> {

    private ImageView closeView;
    private PreferenceView realNameView;
    private PreferenceView riskTestView;
    private PreferenceView investorView;
    private ShapeButton cancelButton;

    /**
     * The dialog is non-cancelable, so back and outside taps don't close it; the only way out is
     * closeDialog, which is what fires the dismiss listener.
     */
    public static InvestAuthenticateDialog newInstance(FragmentActivity activity) {
        InvestAuthenticateDialog dialog = new InvestAuthenticateDialog();
        dialog.setCancelable(false);
        dialog.setActivity(activity);
        dialog.showFor(activity);
        return dialog;
    }

    /**
     * Kept for openAccountWithLogin; the routed rows use getActivity() instead.
     */
    private FragmentActivity activity;

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_invest_authenticate;
    }

    @Override
    public void bindView(View rootView) {
        closeView = findViewById(R.id.iv_invest_authenticate_close);
        realNameView = findViewById(R.id.pv_invest_authenticate_real_name);
        riskTestView = findViewById(R.id.pv_invest_authenticate_risk_test);
        investorView = findViewById(R.id.pv_invest_authenticate_investor_certification);
        cancelButton = findViewById(R.id.btn_invest_authenticate_cancel);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // All five views share one listener, which tells them apart by identity.
        realNameView.setOnClickListener(clickListener);
        riskTestView.setOnClickListener(clickListener);
        investorView.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    private final DebounceClickListener clickListener = new DebounceClickListener() {

        @Override
        public void onDebouncedClick(View view) {
            // The risk row routes to the path risk/test. The investor row routes to the view
            // model's userId, which markInitialized fills from AppConfig.getInvestorAuthUrl. The
            // close icon and the cancel button fall to the last branch.
            if (view == realNameView) {
                // 实名认证
                AuthActions service = ServiceLocator.getService(AuthActions.class);
                service.openAccountWithLogin(activity, new ResultCallback() {
                    @Override
                    public void onResult(int result, Bundle bundle) {
                        // Whatever result comes back, the status is reloaded so the row reflects
                        // it.
                        getViewModel().requestAuthStatus();
                    }
                });
            } else if (view == riskTestView) {
                // 风险测评
                RouterNavigator.navigateForResult(getActivity(), RouteUrls.buildUrl("risk/test"), routerCallback);
            } else if (view == investorView) {
                // 投资者认证
                RouterNavigator.navigateForResult(getActivity(), getViewModel().getUserId(), routerCallback);
            } else {
                // Reached by the close icon and the cancel button.
                closeDialog();
            }
        }
    };


    private final RouterResultCallback routerCallback = new RouterResultCallback() {
        @Override
        public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
            // Reloads on any result code, including a cancelled flow.
            getViewModel().requestAuthStatus();
        }
    };

    @Override
    public void onViewModelObserver() {
        // Observed with this dialog as lifecycle owner; a null result leaves the rows as they are.
        getViewModel().authLiveData.observe(this, new Observer<AuthResult>() {
            @Override
            public void onChanged(@Nullable AuthResult authResult) {
                if (authResult != null) {
                    bindPreference(realNameView, authResult.realResultResp);
                    bindPreference(riskTestView, authResult.riskResultResp);
                    bindPreference(investorView, authResult.investorResultResp);
                }
            }
        });
    }

    private void bindPreference(PreferenceView preferenceView, AuthResult.ResultItem resultItem) {
        // A missing item leaves the row in its laid-out state.
        if (preferenceView == null || resultItem == null) {
            return;
        }
        // Passed: empty info text, certified icon, no arrow, and disabled so taps no longer open
        // the flow.
        if (resultItem.authPassed) {
            preferenceView.setInfoText("").setRightIconResource(R.drawable.ic_invest_authenticate_certified).useNoIconLayout();
            preferenceView.setEnabled(false);
        } else {
            // Not passed: canJump decides between an enabled arrow row and a disabled plain row,
            // and both show the server's result text.
            if (resultItem.canJump) {
                preferenceView.useArrowLayout().setEnabled(true);
            } else {
                preferenceView.useNoIconLayout().setEnabled(false);
            }
            preferenceView.setInfoText(resultItem.result);
        }
    }


    private OnDismissListener dismissListener;

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 关闭鉴权结果对话框
     */
    private void closeDialog() {
        // Dismisses first, then notifies; InvestAuthManager clears its dialogShowing flag in that
        // callback.
        dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }


    public interface OnDismissListener {

        void onDismiss();
    }
}
