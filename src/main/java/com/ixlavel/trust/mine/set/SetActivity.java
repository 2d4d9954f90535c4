/*
 * Settings screen: bindView looks up each row and text link, afterViewBind attaches one debounced
 * click listener to all of them and sets up the update row, and onViewModelObserver binds the view
 * model's LiveData to the row texts. The listener routes each click to a page, a dialog or a
 * view-model call. The real-name, address and risk-test branches decide from the user info that
 * the view model caches on refresh. onResume requests that refresh only for a logged-in user, so
 * until a refresh lands these branches take the not-verified and not-tested paths.
 */
package com.ixlavel.trust.mine.set;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.syvilor.common.util.PhoneUtils;
import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.base.view.dialog.Dialogs;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.ixlavel.trust.service.auth3.UserSession;
import com.ixlavel.trust.service.config.AppConfig;
import com.ixlavel.trust.service.update.UpdateChecker;
import com.renvonia.common.base.page.Dismissible;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.BadgeView;
import com.syvilor.common.util.AppUtils;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.dialog.MessageDialog.CancelButton;
import com.zallara.ff.base.page.dialog.MessageDialog.DefaultDialogButton;
import com.zallara.ff.base.router.RouteUrls;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

public class SetActivity
        extends BizActivity<SetViewModel> {
    private PreferenceView realNamePref;
    private PreferenceView phonePref;
    private PreferenceView addressPref;
    private PreferenceView loginManagePref;
    private PreferenceView privacyPref;
    private PreferenceView riskTestPref;
    private PreferenceView clearCachePref;
    private PreferenceView giveMeFivePref;
    private PreferenceView updatePref;
    private PreferenceView logoffPref;
    private PreferenceView userInfoCollectPref;
    private PreferenceView thirdInfoSharePref;
    private TextView logoutText;
    private TextView icpText;
    /**
     * Clicks are told apart by comparing the clicked view with the bound fields, so those fields
     * must be looked up before any click arrives.
     */
    private DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (v == logoutText) {
                // Logout is requested only from the confirm button, before super.onClick runs; its
                // result is returned unchanged.
                Dialogs.showMessageDialog(getActivity()
                                  , "确定退出登录吗?"
                                  , new CancelButton()
                                  , new DefaultDialogButton("确定") {
                            @Override
                            public boolean onClick(Dismissible dismissible) {
                                getViewModel().logout();
                                return super.onClick(dismissible);
                            }
                        });
            } else if (v == realNamePref) {
                // A verified user opens the info page directly. Otherwise openAccountWithLogin runs
                // first, and the page opens only when it returns RESULT_OK.
                if (getViewModel().isRealNameVerified()) {
                    RouterNavigator.navigateRoute("realName/info");
                } else {
                    ServiceLocator.get(AuthActions.class)
                            .openAccountWithLogin(getActivity(), new ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Bundle resultData) {
                                    if (resultCode == RESULT_OK) {
                                        RouterNavigator.navigateRoute("realName/info");
                                    }
                                }
                            });
                }
            } else if (v == phonePref) {
                // Only a RESULT_OK return refreshes user info, and the new phone number then
                // reaches the phone row through userInfoData.
                RouterNavigator.navigateForResult(getActivity(), RouteUrls.buildUrl("phone/change"), new RouterResultCallback() {
                    @Override
                    public void onActivityResult(FragmentActivity act, int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            getViewModel().refreshUserInfo();
                        }
                    }
                });
            } else if (v == addressPref) {
                // Unverified users get the account flow instead, but its result is ignored, so the
                // address list does not open afterwards.
                if (getViewModel().isRealNameVerified()) {
                    RouterNavigator.navigateFromContext(getActivity(), "address/list");
                } else {
                    showRealNameDialog();
                }
            } else if (v == loginManagePref) {
                RouterNavigator.navigateRoute("login/manage");
            } else if (v == privacyPref) {
                RouterNavigator.navigateFromContext(getActivity(), "privacy/manage");
            } else if (v == riskTestPref) {
                // Any state other than riskDone, including having no cached user info yet, goes to
                // the account flow rather than the risk test.
                if (getViewModel().isRiskTested()) {
                    // This is the path that RiskRouter declares; no showStep value is passed here.
                    RouterNavigator.navigateFromContext(getActivity(), "risk/test");
                } else {
                    showRealNameDialog();
                }
            } else if (v == clearCachePref) {
                // Clearing shows a loading state and reports back through a toast and
                // clearCacheDone.
                getViewModel().clearCache();
            } else if (v == giveMeFivePref) {
                // When no store app is found, openAppMarket handles it with a toast.
                getViewModel().openAppMarket();
            } else if (v == updatePref) {
                ServiceLocator.get(UpdateChecker.class).showUpdateDialog(getActivity());
            } else if (v == logoffPref) {
                RouterNavigator.navigateRoute("logoff/logoff");
            } else if (v == icpText) {
                openIcpPage();
            } else if (v == userInfoCollectPref) {
                // Both list links take their target from the AppConfig service at click time.
                RouterNavigator.navigateSimple(ServiceLocator.get(AppConfig.class).getUserInfoCollectList());
            } else if (v == thirdInfoSharePref) {
                RouterNavigator.navigateSimple(ServiceLocator.get(AppConfig.class).getThirdInfoShareList());
            }
        }
    };

    /**
     * Builds the dot shown beside the update row's version text: 8dp square, color_11 fill,
     * margins of 5dp and 0.
     */
    private BadgeView createBadge(Context context, View view) {
        BadgeView bv = new BadgeView(context, view);
        bv.setBadgePosition(6);
        int with = DimenUtil.dp2px(8.0F);
        bv.setWidth(with);
        bv.setHeight(with);
        bv.setBadgeBackgroundColor(context.getResources().getColor(R.color.color_11));
        bv.setBadgeMargin(DimenUtil.dp2px(5.0F), 0);
        return bv;
    }

    /**
     * Hands the filing-record site to whichever app handles ACTION_VIEW for that https address.
     */
    private void openIcpPage() {
        Intent icpAction = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn"));
        startActivity(icpAction);
    }

    /**
     * Starts the account-with-login flow with an empty callback, so the row that was tapped is not
     * reopened when the flow ends.
     */
    private void showRealNameDialog() {
        ServiceLocator.get(AuthActions.class).openAccountWithLogin(getActivity(), new ResultCallback() {
            @Override
            public void onResult(int resultCode, Bundle resultData) {

            }
        });
    }

    /**
     * A null info is ignored, and the rows keep their last text.
     */
    private void bindUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        // Verified users see userName and certNo separated by two spaces; all others get an arrow
        // row with the unverified label.
        if (info.realPassed) {
            realNamePref.setInfoText(info.userName + "  " + info.certNo);
        } else {
            realNamePref.useArrowLayout().setInfoText("未实名");
        }
        phonePref.useArrowLayout().setInfoText(PhoneUtils.formatPhone(info.phoneNo));
        // Only a test that is done but no longer valid is coloured color_11, the badge colour;
        // every other combination, including not tested, uses color_03.
        if (info.riskDone && !info.riskValid) {
            riskTestPref.setInfoColor(UICompatUtils.getColor(getContext(), R.color.color_11));
        } else {
            riskTestPref.setInfoColor(UICompatUtils.getColor(getContext(), R.color.color_03));
        }
        riskTestPref.setInfoText(info.riskResultName);
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        setTitle("设置");
        // The real-name row starts as an arrow row; bindUserInfo re-applies the arrow only for
        // unverified users.
        realNamePref.useArrowLayout();
        realNamePref.setOnClickListener(clickListener);
        phonePref.setOnClickListener(clickListener);
        addressPref.setOnClickListener(clickListener);
        loginManagePref.setOnClickListener(clickListener);
        privacyPref.setOnClickListener(clickListener);
        riskTestPref.useArrowLayout();
        riskTestPref.setOnClickListener(clickListener);
        clearCachePref.setOnClickListener(clickListener);
        giveMeFivePref.setOnClickListener(clickListener);
        updatePref.setOnClickListener(clickListener);
        // The badge is attached to the update row's info text before the check, so either branch
        // can show or hide it.
        BadgeView badgeV = createBadge(getApplicationContext(), updatePref.getInfoTextView());
        // Example with version name 1.2.0: an available update gives a clickable arrow row reading
        // "V1.2.0  " plus the badge; otherwise the row has no icon, reads "V1.2.0", is not
        // clickable and hides the badge.
        if (ServiceLocator.get(UpdateChecker.class).isUpdateAvailable(getApplicationContext())) {
            updatePref.setClickable(true);
            updatePref.useArrowLayout().setInfoText("V" + AppUtils.getVersionName(getApplicationContext()) + "  ");
            badgeV.show();
        } else {
            updatePref.setClickable(false);
            updatePref.useNoIconLayout().setInfoText("V" + AppUtils.getVersionName(getApplicationContext()));
            badgeV.hide();
        }
        logoffPref.setOnClickListener(clickListener);
        logoutText.setOnClickListener(clickListener);
        icpText.setOnClickListener(clickListener);
        userInfoCollectPref.setOnClickListener(clickListener);
        thirdInfoSharePref.setOnClickListener(clickListener);
    }

    @Override
    public void bindView(View root) {
        // Each field that the click listener compares against is looked up here by id.
        realNamePref = (PreferenceView) findViewById(R.id.pv_set_real_name);
        phonePref = (PreferenceView) findViewById(R.id.pv_set_phone);
        addressPref = (PreferenceView) findViewById(R.id.pv_set_address);
        loginManagePref = (PreferenceView) findViewById(R.id.pv_set_login_manage);
        privacyPref = (PreferenceView) findViewById(R.id.pv_set_privacy_manage);
        riskTestPref = (PreferenceView) findViewById(R.id.pv_set_risk_test);
        clearCachePref = (PreferenceView) findViewById(R.id.pv_set_clear_cache);
        giveMeFivePref = (PreferenceView) findViewById(R.id.pv_set_give_me_five);
        updatePref = (PreferenceView) findViewById(R.id.pv_set_update);
        logoffPref = (PreferenceView) findViewById(R.id.pv_set_logoff);
        userInfoCollectPref = (PreferenceView) findViewById(R.id.pv_set_user_info_collect_list);
        thirdInfoSharePref = (PreferenceView) findViewById(R.id.pv_set_third_info_share_list);
        logoutText = (TextView) findViewById(R.id.tv_set_logout);
        icpText = (TextView) findViewById(R.id.tv_set_icp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up changes made on pages opened from here, such as a
        // new phone number; logged-out users keep the rows that were last bound.
        if (ServiceLocator.get(UserSession.class).isLoggedIn()) {
            getViewModel().refreshUserInfo();
        }
    }

    @Override
    public void onViewModelObserver() {
        // The cache size text arrives once the view model's observe finishes its calculation.
        getViewModel().cacheSizeText.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String text) {
                clearCachePref.useArrowLayout().setInfoText(text);
            }
        });
        getViewModel().clearCacheDone.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean done) {
                // done is a nullable Boolean; only a non-null true resets the row to 0.00M, the
                // same text formatCacheSize gives for a size of 0.
                if (done != null && done) {
                    clearCachePref.useArrowLayout().setInfoText("0.00M");
                }
            }
        });
        // Each user-info update, including the one after a phone change, rebinds the real-name,
        // phone and risk rows.
        getViewModel().userInfoData.observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                bindUserInfo(userInfo);
            }
        });
    }
}
