/*
 * Builds the "mine" tab: bindView looks up every view, afterViewBind attaches listeners and the
 * reservation adapter, and onViewModelObserver redraws the page from the view model's LiveData
 * streams. Page data supplies wallet links, the reservation grid and the server-configured menu
 * rows, which are kept in preferenceViews by type so that a later asset update can fill in their
 * info text. Asset data chooses the asset title, the amounts and the wallet row, and sets the
 * targetUrl and needsRecharge fields that the wallet click reads. The eye toggle is stored per
 * user id in CacheManager.primaryCache. The three amount setters keep the last raw values so that
 * a toggle can redraw them masked or visible without new data.
 */
package com.ixlavel.trust.home.tab.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.text.TextViewHelper;
import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.base.view.PreferenceView;
import com.ixlavel.trust.home.R;
import com.ixlavel.trust.home.tab.api.model.AssetInfo;
import com.ixlavel.trust.home.tab.api.model.BenefitConfirmInfo;
import com.ixlavel.trust.home.tab.api.model.MyPageData;
import com.ixlavel.trust.home.tab.base.BaseTabFragment;
import com.ixlavel.trust.home.tab.view.CommonTwoButtonDialog;
import com.ixlavel.trust.mine.scale.ScaleController;
import com.ixlavel.trust.service.auth.AuthActions;
import com.ixlavel.trust.service.auth.ResultCallback;
import com.ixlavel.trust.service.config.AppConfig;
import com.ixlavel.trust.service.auth3.UserInfo;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ExGridView;
import com.syvilor.common.ui.widget.MessageBubbleView;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DeviceUtils;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.router.RouterNavigator;
import com.zallara.ff.base.router.RouterResultCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseTabFragment<MineViewModel> {
    /**
     * Prefix of the cache key; the user id is appended at every read and write, so each account
     * keeps its own eye state.
     */
    private static final String EYE_STATE_CACHE_KEY = "cache_key_eye_state";
    private RelativeLayout titleBarLayout; // 标题栏所在布局
    /**
     * Set to true in afterViewBind only when a status bar height exists and the API level is M or
     * higher; it drives both status bar overrides below.
     */
    private boolean isImmersive = false; // 是否沉浸式状态栏
    private View messageLayout; // 消息图标所在布局
    private ImageView messageIcon; // 消息图标
    private MessageBubbleView messageBubble; // 消息气泡
    private TextView nameText; // 用户名
    private TextView settingButton; // 设置
    private TextView assetTitleText; // 资产标题
    private TextView totalAssetsText; // 总资产
    private ImageView totalAssetsHelpIcon; // 总资产帮助按钮
    private View explanationView; // 总资产解析提示
    private TextView explanationText; // 总资产解析文本
    private PopupWindow explanationPopup; // 资产说明
    private View childAssetsLayout; // 子级资产布局
    private TextView childLeftValueText; // 子级资产左侧值
    private TextView childRightValueText; // 子级资产右侧值
    private TextView myProductView; // 我的产品
    private View walletLayout; // 钱包所在布局
    private TextView walletRightText; // 钱包右边的标题文案
    private ImageView walletRightIcon; // 钱包右边的图标
    private View reservationLayout; // 我的预约布局
    private TextView reservationViewMoreText; // 我的预约查看更多
    private ExGridView reservationGrid; // 我的预约宫格
    private BaseListAdapter<MyPageData.ReservationItem> reservationAdapter; // 我的预约宫格Adapter
    private PreferenceView benefitConfirmView; // 受益权确认
    private View fixedItemContainer; // 固定项布局容器
    private PreferenceView openAccountView; // 开户
    private View fixedItemLine; // 固定项之间的分隔线
    private PreferenceView idCardView; // 身份证
    private LinearLayout itemContainer; // 菜单项布局容器
    private ShapeButton customerServiceButton; // 客服热线
    /**
     * Rebuilt by renderPreferences and read by bindAccountInfo. If two menu items share a type,
     * the later put replaces the earlier view, so only the last view of that type receives info
     * text.
     */
    private Map<String, PreferenceView> preferenceViews; // 偏好项集合
    private CheckBox eyeCheckBox; // 眼睛状态
    private PreferenceView qualifiedInvestorView; // 合格投资者认证
    /**
     * Chosen by bindAssetState from the stored wallet info and used by both the wallet click and
     * the actionDoneLive observer; it stays null until an asset bind sets it.
     */
    private String targetUrl; // 钱包跳转地址
    /**
     * Reset to false on every asset bind and set to true only for the SET_PWD and RECHARGE wallet
     * statuses.
     */
    private boolean needsRecharge = false; // 是否需要去充值
    private String hotline; // 客服热线
    private String hotlineTip; // 客服热线温馨提示
    /**
     * Holds the single mask string added in bindView; the amount setters read index 0, so they can
     * only run after bindView.
     */
    private final ArrayList<String> maskValues = new ArrayList<>(1); // 遮罩集合
    /**
     * This and the next two fields remember the unmasked values so onEyeStateChanged can redraw
     * them.
     */
    private String totalAssetsValue; // 总资产金额
    private String childLeftValue; // 子级资产左侧值
    private String childRightValue; // 子级资产右侧值
    private static final int STATUS_LIMIT = 50;
    /**
     * Wallet part of the latest page data; while it is null, bindAssetState leaves targetUrl
     * unchanged, so asset data that arrives before page data does not set the wallet link.
     */
    private MyPageData.WalletInfo mineData;
    /**
     * 点击事件监听器
     */
    private final DebounceClickListener clickListener = new DebounceClickListener() {

        @Override
        public void onDebouncedClick(View view) {
            if (view == settingButton) {
                // 设置
                RouterNavigator.navigateRoute("setup/center");
            } else if (view == customerServiceButton) {
                // 客服热线
                if (StringUtils.isBlank(hotline)) {
                    // Without a configured hotline the click does nothing and no dialog is built.
                    return;
                }

                final CommonTwoButtonDialog dialog = new CommonTwoButtonDialog();
                // hotlineTip is replaced by an empty string when StringUtils.isEmpty reports it
                // empty, so the dialog's second text slot receives that empty string.
                if (StringUtils.isEmpty(hotlineTip)) {
                    hotlineTip = "";
                }
                dialog.setDialogContent(
                    "客服热线  " + hotline,
                    hotlineTip,
                    "取消",
                    "联系客服",
                    new DebounceClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            // Dashes are stripped before dialling, so "400-123-4567" is dialled as
                            // "4001234567".
                            DeviceUtils.dial(getContext(),
                                hotline.replace("-", ""));
                        }
                    });
                dialog.show(getActivity());
            } else if (view == messageLayout) {
                // 消息
                getViewModel().openMessageCenter();
            } else if (view == openAccountView) {
                // The callback deliberately ignores the result; the open-account row is refreshed
                // only through needOpenAccountLive.
                ServiceLocator.get(AuthActions.class).openAccountWithLogin(getActivity(), new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Bundle data) {
                        //什么都不用做
                    }
                });
            } else if (view == idCardView) {
                // The tag holds the url stored by the idCardLive observer; the row is only visible
                // after that observer has run with a shown id card.
                RouterNavigator.navigateInContext(getActivity(), (String) idCardView.getTag());
            } else if (view == totalAssetsHelpIcon) {
                // 首页总资产提示
                showTotalAssetsTip();
            } else if (view == walletLayout) {
                onWalletClick();
            } else if (view == qualifiedInvestorView) {
                getViewModel().startInvestorAuth();
            }
        }
    };

    /**
     * When immersive, the title bar already reaches under the status bar, so the base class's
     * status bar padding is turned off.
     */
    @Override
    protected boolean isStatusPaddingVisible() {
        return !isImmersive;
    }

    @Override
    protected boolean isStatusBarDark() {
        // In immersive mode the status bar icons are forced light; otherwise the base class
        // decides.
        if (isImmersive) {
            return false;
        }

        return super.isStatusBarDark();
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);

        // 标题栏设置
        getTitleBar().setVisible(false);

        // 有状态栏高度时标题栏延伸到状态栏下
        int statusBarHeight = getStatusBar().getStatusBarHeight(getActivity());
        // Stretches the title bar to the status bar height plus 44 dp. For example, a 72 px status
        // bar on a screen where 44 dp is 132 px gives a 204 px title bar.
        if (statusBarHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isImmersive = true;
            titleBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight + DimenUtil.dp2px(44f)));
        }

        // 消息图标设置
        messageIcon.setColorFilter(UICompatUtils.getColor(getContext(), R.color.color_white));
        messageLayout.setOnClickListener(clickListener);


        // 设置按钮
        settingButton.setOnClickListener(clickListener);
        // With scaling enabled, the asset title is pinned to 14 dp in pixels; the assetLive
        // observer repeats this, and bindAssetState raises it to 16 dp in the SUCC case.
        if (ServiceLocator.get(ScaleController.class).isEnabled()) {
            int px = DimenUtil.dp2px(14f);
            assetTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }

        // 我的预约
        reservationAdapter = new BaseListAdapter<MyPageData.ReservationItem>(getContext(),
            R.layout.view_mine_my_reservation_item) {

            @Override
            protected void convert(int position, ViewHolder holder,
                final MyPageData.ReservationItem item) {
                holder.setText(R.id.tv_mine_my_reservation_item_label, item.title);
                ImageLoader.loadWithPlaceholder(
                    ((ImageView) holder.findView(R.id.iv_mine_my_reservation_item_icon)),
                    item.picUrl, R.color.color_place_holder);
                MessageBubbleView bubbleView = (MessageBubbleView) holder
                    .findView(R.id.mbv_mine_my_reservation_item_count);
                // A null count is shown as 0.
                bubbleView.setNumber(item.count == null ? 0 : item.count);
                holder.getView().setOnClickListener(new DebounceClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        RouterNavigator.navigateInContext(MineFragment.this.getActivity(), item.url);
                    }
                });
            }
        };
        reservationGrid.setAdapter(reservationAdapter);

        // 偏好项
        preferenceViews = new HashMap<>();

        // 客服热线
        hotline = ServiceLocator.get(AppConfig.class).getCsPhone();
        hotlineTip = ServiceLocator.get(AppConfig.class).getCsTime();
        // The button is shown only when a hotline is configured; the click handler checks the
        // hotline again before building the dialog.
        if (StringUtils.isNotEmpty(hotline)) {
            customerServiceButton.setVisibility(View.VISIBLE);
        } else {
            customerServiceButton.setVisibility(View.GONE);
        }
        customerServiceButton.setOnClickListener(clickListener);

        // 开户
        openAccountView.useArrowLayout().setInfoText("去完成");
        openAccountView.setOnClickListener(clickListener);
        idCardView.setOnClickListener(clickListener);

        // 眼睛
        eyeCheckBox.setOnStateChangeListener(
            new CheckBox.OnStateChangeListener() {
                @Override
                public void onStateChanged(boolean checked) {
                    // Every toggle goes through onEyeStateChanged, which stores the state and
                    // redraws the amounts.
                    onEyeStateChanged(checked);
                }
            }
        );

        // 资产提示
        totalAssetsHelpIcon.setOnClickListener(clickListener);
        walletLayout.setOnClickListener(clickListener);
        qualifiedInvestorView.setOnClickListener(clickListener);
    }


    @Override
    public void bindView(View rootView) {
        titleBarLayout = findViewById(R.id.layout_mine_title_bar);
        messageLayout = findViewById(R.id.layout_mine_message);
        messageIcon = findViewById(R.id.iv_mine_message_icon);
        messageBubble = findViewById(R.id.mbv_mine_message_count);
        nameText = findViewById(R.id.tv_mine_name);
        settingButton = findViewById(R.id.tv_mine_set);
        assetTitleText = findViewById(R.id.tv_mine_asset_title);
        totalAssetsText = findViewById(R.id.tv_mine_total_assets);
        totalAssetsHelpIcon = findViewById(R.id.iv_mine_total_assets_question);
        // The explanation is inflated without a parent because it lives in its own PopupWindow,
        // which is created focusable so a touch outside it can close it.
        explanationView = LayoutInflater.from(getContext())
            .inflate(R.layout.view_mine_total_assets_explanation, null);
        explanationText = explanationView
            .findViewById(R.id.tv_mine_total_assets_explanation_text);
        explanationPopup = new PopupWindow(explanationView,
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        childAssetsLayout = findViewById(R.id.layout_mine_child_assets);
        childLeftValueText = findViewById(R.id.tv_mine_child_assets_left_value);
        childRightValueText = findViewById(R.id.tv_mine_child_assets_right_value);
        myProductView = findViewById(R.id.tv_mine_my_product);
        walletLayout = findViewById(R.id.layout_mine_wallet);
        walletRightText = findViewById(R.id.tv_mine_wallet_right);
        walletRightIcon = findViewById(R.id.iv_mine_wallet_right);
        reservationLayout = findViewById(R.id.layout_mine_my_reservation);
        reservationViewMoreText = findViewById(R.id.tv_mine_my_reservation_view_more);
        reservationGrid = findViewById(R.id.gv_mine_my_reservation_items);
        benefitConfirmView = findViewById(R.id.pv_mine_benefit_confirm);
        fixedItemContainer = findViewById(R.id.layout_mine_fixed_item_container);
        openAccountView = findViewById(R.id.pv_mine_open_account);
        fixedItemLine = findViewById(R.id.view_mine_fixed_item_line);
        idCardView = findViewById(R.id.pv_mine_id_card);
        itemContainer = findViewById(R.id.linear_mine_item_container);
        customerServiceButton = findViewById(R.id.btn_mine_customer_service);
        eyeCheckBox = findViewById(R.id.cb_mine_eye);
        // Adds the mask string that the amount setters show while the eye is closed.
        maskValues.add("****");
        qualifiedInvestorView = findViewById(R.id.pv_mine_qualified_investor_auth);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Reads the stored Boolean for the current user; when nothing is stored it returns false, so
     * amounts start masked.
     */
    public boolean isEyeOpen() {
        Boolean openState = CacheManager.primaryCache.getTyped(EYE_STATE_CACHE_KEY
            + getViewModel().accountService.getUserId(), Boolean.class);
        if (openState != null) {
            return openState;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer stops a pending onFinish from running after the view is gone, and
        // dismissing the popup removes the popup from the screen if it is still showing.
        if (hideTipTimer != null) {
            hideTipTimer.cancel();
        }
        explanationPopup.dismiss();
    }

    @Override
    public String getPageName() {
        return "mine";
    }

    @Override
    public void onViewModelObserver() {
        // Page data sets the wallet links, the product entry, the reservation section and the menu
        // rows; a null value changes nothing.
        getViewModel().mineDataLive.observe(this, new Observer<MyPageData>() {
            @Override
            public void onChanged(@Nullable final MyPageData mineData) {
                if (mineData != null) {
                    // Stored for bindAssetState, which picks targetUrl from this wallet info on
                    // the next asset update.
                    MineFragment.this.mineData = mineData.wallet;
                    final String url = mineData.totalProfitUrl;
                    // The "my product" entry is shown only when a url exists, and a new listener
                    // capturing that url is attached on each update.
                    if (StringUtils.isNotEmpty(url)) {
                        myProductView.setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onDebouncedClick(View view) {
                                RouterNavigator.navigateSimple(url);
                            }
                        });
                        myProductView.setVisibility(View.VISIBLE);
                    } else {
                        myProductView.setVisibility(View.GONE);
                    }
                    bindReservation(mineData.myReservation);
                    // Rebuilding the menu rows clears preferenceViews, so their info text stays
                    // empty until the next asset update fills it.
                    renderPreferences(mineData.menuItems);
                }
            }
        });

        getViewModel().assetLive.observe(this, new Observer<AssetInfo>() {
            @Override
            public void onChanged(@Nullable AssetInfo asset) {
                // The title size is reset to 14 dp before binding, so only the SUCC wallet case
                // ends at 16 dp.
                if (ServiceLocator.get(ScaleController.class).isEnabled()) {
                    int px = DimenUtil.dp2px(14f);
                    assetTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                }
                bindAccountInfo(asset);
            }
        });

        // A null or empty list is ignored by setReservationItems, so the grid keeps its previous
        // items.
        getViewModel().itemsLive.observe(this,
            new Observer<List<MyPageData.ReservationItem>>() {
                @Override
                public void onChanged(
                    @Nullable List<MyPageData.ReservationItem> itemList) {
                    setReservationItems(itemList);
                }
            });

        getViewModel().accountInfoLive.observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(@Nullable UserInfo userInfo) {
                // Shows "您好" followed by the user name, or just "您好" when the name is missing or
                // empty.
                if (userInfo != null && StringUtils.isNotEmpty(userInfo.userName)) {
                    String name = "您好 " + userInfo.userName;
                    nameText.setText(name);
                } else {
                    nameText.setText("您好");
                }
            }
        });
        getViewModel().messageCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A null count leaves the bubble unchanged.
                if (integer != null) {
                    messageBubble.setNumber(integer);
                }
            }
        });

        getViewModel().needOpenAccountLive.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                // Only an explicit true shows the row; null counts as false. The fixed-item
                // container is then recomputed from the new visibility.
                if (visible != null && visible) {
                    openAccountView.setVisibility(View.VISIBLE);
                } else {
                    openAccountView.setVisibility(View.GONE);
                }

                updateFixedItemVisibility();
            }
        });

        getViewModel().idCardLive.observe(this,
            new Observer<AssetInfo.IdcardInfo>() {
                @Override
                public void onChanged(@Nullable AssetInfo.IdcardInfo idCard) {
                    // A missing title or status falls back to fixed text, and the url is stored in
                    // the tag for the click handler.
                    if (idCard != null && idCard.show) {
                        String title = idCard.title;
                        if (!StringUtils.isNotEmpty(title)) {
                            title = "我的身份证";
                        }
                        idCardView.setTitleText(title);

                        String status = idCard.value;
                        if (!StringUtils.isNotEmpty(status)) {
                            status = "已过期，立即更新";
                        }
                        idCardView.useArrowLayout().setInfoText(status);
                        idCardView.setTag(idCard.url);
                        idCardView.setVisibility(View.VISIBLE);
                    } else {
                        idCardView.setVisibility(View.GONE);
                    }

                    updateFixedItemVisibility();
                }
            });

        getViewModel().benefitConfirmLive.observe(this, new Observer<BenefitConfirmInfo>() {
            @Override
            public void onChanged(@Nullable final BenefitConfirmInfo info) {
                // A null value or a false show flag both hide the row; when shown, the click opens
                // info.url for a result.
                if (info != null) {
                    if (info.show) {
                        String title = info.title;
                        if (!StringUtils.isNotEmpty(title)) {
                            title = "受益权确认";
                        }
                        benefitConfirmView.setTitleText(title);
                        // Unlike the title, the value is passed as is, with no fallback text.
                        benefitConfirmView.useArrowLayout().setInfoText(info.value);
                        benefitConfirmView.setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onDebouncedClick(View view) {
                                RouterNavigator.navigateForResult(getActivity(), info.url,
                                    new RouterResultCallback() {
                                        @Override
                                        public void onActivityResult(FragmentActivity activity,
                                            int requestCode, int resultCode, Intent data) {
                                            // The account is refreshed whenever the opened page
                                            // returns, whatever the result code.
                                            getViewModel().refreshAccount();
                                        }
                                    });
                            }
                        });
                        benefitConfirmView.setVisibility(View.VISIBLE);
                    } else {
                        benefitConfirmView.setVisibility(View.GONE);
                    }
                } else {
                    benefitConfirmView.setVisibility(View.GONE);
                }
            }
        });

        // 刷新眼睛状态
        getViewModel().firstLoadLive
            .observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean refresh) {
                    // Only an explicit true restores the stored eye state to the checkbox; false
                    // or null leave the checkbox as it is.
                    if (refresh != null && refresh) {
                        eyeCheckBox.setState(isEyeOpen());
                    }
                }
            });

        // 动作是否完成
        getViewModel().actionDoneLive
            .observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean done) {
                    if (done != null && done) {
                        // Navigates to whatever targetUrl the last asset bind chose, which may
                        // still be null.
                        RouterNavigator.navigateSimple(targetUrl);
                    }
                }
            });

        // 合格投资者认证状态
        getViewModel().authStatusLive
            .observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer authStat) {
                    if (authStat != null) {
                        // Status 1 hides the row. 2 shows it disabled with no icon, 3 shows
                        // re-authentication, and any other value shows "去认证" with the row enabled.
                        // A null status leaves the row unchanged.
                        if (authStat == 1) {
                            qualifiedInvestorView.setVisibility(View.GONE);
                        } else {
                            if (authStat == 2) {
                                // 审核中
                                qualifiedInvestorView
                                    .setInfoText("审核中").useNoIconLayout().setEnabled(false);
                            } else if (authStat == 3) {
                                // 需重新认证
                                qualifiedInvestorView
                                    .setInfoText("重新认证").useArrowLayout().setEnabled(true);
                            } else {
                                // 未认证
                                qualifiedInvestorView
                                    .setInfoText("去认证").useArrowLayout().setEnabled(true);
                            }

                            qualifiedInvestorView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
    }

    /**
     * In the recharge states the wallet is checked through the view model; otherwise the current
     * targetUrl opens directly.
     */
    private void onWalletClick() {
        if (needsRecharge) {
            getViewModel().checkWallet();
        } else {
            RouterNavigator.navigateSimple(targetUrl);
        }
    }

    /**
     * A shorter asset view: the trust-product amount sits under its own title, and the help icon,
     * child amounts and wallet row are hidden. The wallet-group branch of bindAssetState shows the
     * wallet row again afterwards.
     */
    private void showHiddenAssets(String totalAsset) {
        assetTitleText.setText("持有信托产品金额(元)");
        setTotalAssetsValue(totalAsset, isEyeOpen());
        totalAssetsHelpIcon.setVisibility(View.GONE);
        childAssetsLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.GONE);
    }

    /* 绑定资产信息 */
    private void bindAccountInfo(AssetInfo asset) {
        if (asset == null) {
            return;
        }

        bindAssetState(asset);
        // An empty map means no menu rows exist yet. The asset state above is still applied; only
        // the per-row info text is skipped.
        if (preferenceViews.isEmpty()) {
            return;
        }
        if (asset.itemValues == null || asset.itemValues.isEmpty()) {
            return;
        }

        for (Map.Entry<String, PreferenceView> entry : preferenceViews.entrySet()) {
            PreferenceView view = entry.getValue();
            if (view == null) {
                continue;
            }

            // The info text is looked up by the row's type; a type missing from itemValues sets
            // null info text.
            view.useArrowLayout().setInfoText(asset.itemValues.get(entry.getKey()));
        }
    }

    /**
     * Stores the new state for the current user, then redraws all three amounts from their
     * remembered raw values.
     */
    public void onEyeStateChanged(boolean state) {
        CacheManager.primaryCache.put(
            EYE_STATE_CACHE_KEY + getViewModel().accountService.getUserId(),
            state);
        setTotalAssetsValue(totalAssetsValue, state);
        setChildLeftValue(childLeftValue, state);
        setChildRightValue(childRightValue, state);
    }

    /**
     * A closed eye shows the mask. An open eye shows the value, with "0" as the fallback text
     * passed to setTextWithFallback.
     */
    private void setTotalAssetsValue(String value, boolean isEyeOn) {
        totalAssetsValue = value;
        if (!isEyeOn) {
            TextViewHelper.setTextSafe(totalAssetsText, maskValues.get(0));
        } else {
            TextHelper.setTextWithFallback(totalAssetsText, value, "0");
        }
    }

    private void setChildLeftValue(String value, boolean isEyeOn) {
        childLeftValue = value;
        if (!isEyeOn) {
            TextViewHelper.setTextSafe(childLeftValueText, maskValues.get(0));
        } else {
            TextHelper.setTextWithFallback(childLeftValueText, value, "0");
        }
    }

    private void setChildRightValue(String value, boolean isEyeOn) {
        childRightValue = value;
        if (!isEyeOn) {
            TextViewHelper.setTextSafe(childRightValueText, maskValues.get(0));
        } else {
            TextHelper.setTextWithFallback(childRightValueText, value, "0");
        }
    }

    private void bindAssetState(AssetInfo asset) {
        if (asset == null) {
            return;
        }

        // Cleared first, so only a SET_PWD or RECHARGE wallet status on this very update turns
        // recharge on.
        needsRecharge = false;
        if (asset.doesWalletGroup) {
            String walletStatus = asset.walletStatus;
            // Full view: the total is shown with help text, the trust and wallet amounts are split
            // out, and the wallet row shows an arrow linked to the wallet url.
            if (StringUtils.isEqual(walletStatus, "SUCC")) {
                assetTitleText.setText("持仓总资产(元)");
                if (ServiceLocator.get(ScaleController.class).isEnabled()) {
                    int px = DimenUtil.dp2px(16f);
                    assetTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                }
                setTotalAssetsValue(asset.totalAsset, isEyeOpen());
                // An empty tips message falls back to the built-in formula text shown in the
                // popup.
                explanationText.setText(StringUtils.isNotEmpty(asset.totalAssetTipsMsg) ? asset.totalAssetTipsMsg
                    : "持仓总资产 = 持有信托产品金额 + 钱包余额");
                totalAssetsHelpIcon.setVisibility(View.VISIBLE);
                setChildLeftValue(asset.asset, isEyeOpen());
                setChildRightValue(asset.walletAsset, isEyeOpen());
                childAssetsLayout.setVisibility(View.VISIBLE);
                walletRightText.setVisibility(View.GONE);
                walletRightIcon.setVisibility(View.VISIBLE);
                if (mineData != null) {
                    targetUrl = mineData.url;
                }
            } else {
                // Any status other than SUCC starts from the shorter view and then picks the
                // wallet row text.
                showHiddenAssets(asset.asset);

                // An empty or LOG_OFF status offers opening the wallet; SET_PWD or RECHARGE offers
                // recharging. Any other status leaves the wallet text and targetUrl from earlier
                // updates.
                if (StringUtils.isEmpty(walletStatus)
                    || StringUtils.isEqual(walletStatus, "LOG_OFF")) {
                    walletRightText.setText("开通日日添益");
                    if (mineData != null) {
                        targetUrl = mineData.openUrl;
                    }
                } else if (StringUtils.equalsAny(walletStatus, "SET_PWD",
                    "RECHARGE")) {
                    walletRightText.setText("去充值");
                    needsRecharge = true;
                    if (mineData != null) {
                        targetUrl = mineData.rechargeUrl;
                    }
                }

                walletRightIcon.setVisibility(View.GONE);
                walletRightText.setVisibility(View.VISIBLE);
            }

            // Shown after both branches, which undoes the hiding done by showHiddenAssets.
            walletLayout.setVisibility(View.VISIBLE);
        } else {
            // Without a wallet group, the wallet row stays hidden.
            showHiddenAssets(asset.asset);
        }
    }

    /**
     * The container hides when neither fixed row is visible, and the divider appears only when
     * both are, so the callers must set row visibility before calling this.
     */
    private void updateFixedItemVisibility() {
        if (openAccountView.getVisibility() != View.VISIBLE
            && idCardView.getVisibility() != View.VISIBLE) {
            fixedItemContainer.setVisibility(View.GONE);
        } else {
            fixedItemContainer.setVisibility(View.VISIBLE);

            if (idCardView.getVisibility() == View.VISIBLE
                && openAccountView.getVisibility() == View.VISIBLE) {
                fixedItemLine.setVisibility(View.VISIBLE);
            } else {
                fixedItemLine.setVisibility(View.GONE);
            }
        }
    }

    private void showTotalAssetsTip() {
        // measure(0, 0) passes an UNSPECIFIED spec for both sizes, so the popup reports its
        // natural wrap-content size before it is shown.
        explanationView.measure(0, 0);
        final int width = explanationView.getMeasuredWidth();
        final int height = explanationView.getMeasuredHeight();
        if (width == 0 || height == 0) {
            // 测量不出尺寸时不显示
            return;
        }

        int[] location = new int[2];
        totalAssetsHelpIcon.getLocationOnScreen(location);
        // Gravity 0 makes x and y plain screen offsets, which centres the popup 4 dp above the
        // icon. For example, an icon at x 600 with width 48 and a popup 300 wide gives x = 600 +
        // 24 - 150 = 474.
        explanationPopup.showAtLocation(
            totalAssetsHelpIcon,
            0,
            location[0] + totalAssetsHelpIcon.getWidth() / 2 - width / 2,
            location[1] - height - DimenUtil.dp2px(4f));
        // The timer dismisses the popup 3 seconds after it is shown.
        hideTipTimer.start();
    }

    /**
     * A field initializer, so the timer exists before any showTotalAssetsTip or onDestroyView
     * call. Its one-second ticks do nothing.
     */
    private final CountDownTimer hideTipTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            explanationPopup.dismiss();
        }
    };

    /* 过滤菜单项 */
    private List<MyPageData.MenuItem> filterItems(List<MyPageData.MenuItem> items) {
        // Returns null when there are no items or no context, and renderPreferences then keeps the
        // current rows.
        if (items == null || items.isEmpty() || getContext() == null) {
            return null;
        }

        // With the version fixed at 50, an item is kept when minVersion is 50 or less and
        // maxVersion is either at most 0 or at least 50. For example, min 40 / max 0 is kept, min
        // 40 / max 45 is dropped, and min 60 is dropped.
        int version = 50;
        final List<MyPageData.MenuItem> menuItems = new ArrayList<>();
        for (MyPageData.MenuItem item : items) {
            int min = item.minVersion;
            int max = item.maxVersion;
            if (version < min) {
                continue;
            }

            if (max > 0) {
                if (version <= max) {
                    menuItems.add(item);
                }
            } else {
                menuItems.add(item);
            }
        }

        return menuItems;
    }

    private String formatAmount(double amount, boolean absolute) {
        String pattern = "#";
        if (!absolute) {
            pattern = pattern + ".00";
        }

        DecimalFormat format = new DecimalFormat(pattern);
        return format.format(amount);
    }

    /* 渲染云配项 */
    private void renderPreferences(List<MyPageData.MenuItem> menuItems) {
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }

        // Filtering can leave nothing, and in that case the old rows and map stay untouched.
        menuItems = filterItems(menuItems);
        if (menuItems == null || menuItems.isEmpty()) {
            return;
        }

        // Clearing both the views and the map keeps every map entry pointing at a view that is
        // actually on screen.
        itemContainer.removeAllViews();
        preferenceViews.clear();

        for (final MyPageData.MenuItem item : menuItems) {
            if (item == null) {
                continue;
            }

            PreferenceView v = new PreferenceView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.height_item_54));
            // A row that needs top space gets a 10 dp gap; any other row gets a thin divider added
            // above it instead.
            if (item.needTopSpace) {
                params.setMargins(0, DimenUtil.dp2px(10f), 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);

                View view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.size_line)));
                view.setBackgroundColor(UICompatUtils
                    .getColor(getContext(), R.color.color_04));
                itemContainer.addView(view);
            }

            v.setLayoutParams(params);
            v.setTitleSize(
                UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.size_font_16))
                .setTitleColor(UICompatUtils
                    .getColor(getContext(), R.color.color_01))
                .setTitleText(item.title)
                .setInfoTextSize(
                    UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.size_font_14))
                .setInfoColor(UICompatUtils
                    .getColor(getContext(), R.color.color_03));
            v.setPadding(UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.spacing_left),
                0, UICompatUtils.getDimensionPixelSize(getContext(), R.dimen.spacing_right),
                0);
            v.setBackgroundResource(R.color.color_white);
            v.setOnClickListener(new DebounceClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    RouterNavigator.navigateInContext(getActivity(), item.url);
                }
            });
            itemContainer.addView(v);
            // Keyed by item type so bindAccountInfo can match the asset's itemValues to this row.
            preferenceViews.put(item.type, v);
        }
    }

    /* 绑定我的预约 */
    private void bindReservation(final MyPageData.Reservation myReservation) {
        if (myReservation == null) {
            reservationLayout.setVisibility(View.GONE);
        } else {
            final List<MyPageData.ReservationItem> items = myReservation.items;
            // A reservation with no items hides the section just as a null reservation does.
            if (items != null && !items.isEmpty()) {
                setReservationItems(items);

                reservationViewMoreText.setOnClickListener(
                    new DebounceClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            RouterNavigator.navigateSimple(myReservation.url);
                        }
                    });

                reservationLayout.setVisibility(View.VISIBLE);
            } else {
                reservationLayout.setVisibility(View.GONE);
            }
        }
    }

    /* 展示预约的宫格 */
    private void setReservationItems(List<MyPageData.ReservationItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        reservationAdapter.setData(items);

        // The column count equals the item count, capped at 5. For example, 3 items give 3
        // columns, while 8 items give 5 columns over two rows.
        final int count = items.size();
        if (count < 5) {
            reservationGrid.setNumColumns(count);
        } else {
            reservationGrid.setNumColumns(5);
        }
    }
}
