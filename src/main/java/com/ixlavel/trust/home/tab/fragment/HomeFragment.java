package com.ixlavel.trust.home.tab.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.base.BaseTemplateFragment;
import com.ixlavel.trust.invest.authenticate.InvestAuthChecker;
import com.ixlavel.trust.mine.password.login.LoginPwdNavigator;
import com.ixlavel.trust.mine.realname.RealNameChecker;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;

public class HomeFragment extends BaseTemplateFragment<HomeViewModel> {

    private RelativeLayout titleBarLayout;
    private PullRefreshLayout refreshLayout;
    private LinearLayout templateContainer;
    private View caringModelView;
    private ImageView caringModelIcon;
    private TextView caringModelText;

    private boolean hasStatusBarPadding = false;

    private void openRealNameCheck() {
        ServiceLocator.get(RealNameChecker.class).checkRealName(getActivity());
    }

    private void openPasswordSetup() {
        ServiceLocator.get(LoginPwdNavigator.class).promptSetPwd(getActivity());
    }

    private void toggleCaringModel() {
        ServiceLocator.get(ScaleController.class).toggleScale(getActivity());
    }

    /**
     * When the title bar is stretched under the status bar, the base class's status padding is
     * turned off so the space isn't added twice. The dark status bar style is also disabled.
     */
    @Override
    protected boolean isStatusPaddingVisible() {
        return !hasStatusBarPadding;
    }

    @Override
    protected boolean isStatusBarDark() {
        if (hasStatusBarPadding) {
            return false;
        }
        return super.isStatusBarDark();
    }

    @Override
    protected ViewGroup getTemplateContainer() {
        return templateContainer;
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        super.afterViewBind(root, savedInstanceState);

        // The loading view stays hidden here and is shown only when the caring mode is toggled.
        getTitleBar().setVisible(false);
        getLoading().hide();

        int statusBarHeight = getStatusBar().getStatusBarHeight(getActivity());
        // This applies only on API 23 and above with a known status bar height. The title bar
        // height becomes the status bar height plus 44dp. For example, 72px plus 44dp at 3x
        // (132px) gives 204px.
        if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasStatusBarPadding = true;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    statusBarHeight + DimenUtil.dp2px(44.0F)
            );
            titleBarLayout.setLayoutParams(params);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The pull spinner is stopped by the loaded observer, not here.
                getViewModel().refresh();
                statusBarHelper.onPageRefresh(getPageName());
            }
        });

        // The icon and label offer the other mode. The sizes are given in px converted from dp, so
        // the label does not follow the system font scale.
        ScaleController scaleController = ServiceLocator.get(ScaleController.class);
        if (scaleController.isEnabled()) {
            caringModelIcon.setImageResource(R.drawable.ic_caring_model_switch_n);
            caringModelText.setText("通用版");
            caringModelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp2px(16.0F));
        } else {
            caringModelIcon.setImageResource(R.drawable.ic_caring_model_switch_l);
            caringModelText.setText("关怀版");
            caringModelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp2px(18.0F));
        }
        caringModelView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Loading is shown before the toggle and is not hidden in this class.
                getLoading().show();
                toggleCaringModel();
            }
        });
    }

    @Override
    public void bindView(View view) {
        titleBarLayout = findViewById(R.id.layout_home_title_bar);
        refreshLayout = findViewById(R.id.layout_home_refresh);
        templateContainer = findViewById(R.id.linear_home_template);
        caringModelView = findViewById(R.id.layout_home_caring_model);
        caringModelIcon = findViewById(R.id.iv_home_caring_model);
        caringModelText = findViewById(R.id.tv_home_caring_model);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();
        // 加载完成
        getViewModel().loaded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean loaded) {
                if (loaded != null && loaded) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        // These observers act only on true. HomeViewModel passes true once per trigger, so each
        // prompt opens once.
        getViewModel().loginLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean openPasswordSetupGuide) {
                if (openPasswordSetupGuide != null && openPasswordSetupGuide) {
                    openPasswordSetup();
                }
            }
        });
        getViewModel().realNameLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean recommendReward) {
                if (recommendReward != null && recommendReward) {
                    openRealNameCheck();
                }
            }
        });
        // HomeViewModel sends true in observe and on each login event, which asks
        // InvestAuthChecker to ensure authentication.
        getViewModel().authenticateLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean authenticate) {
                if (authenticate != null && authenticate) {
                    ServiceLocator.get(InvestAuthChecker.class).ensureAuthenticated(getActivity());
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "home";
    }

}
