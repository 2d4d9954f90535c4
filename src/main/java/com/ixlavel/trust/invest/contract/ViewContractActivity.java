/*
 * Shows a list of contracts as collapsible views and makes the user open each one before agreeing.
 * Contracts arrive through the ViewModel's LiveData. Rendering waits until the list exists and the
 * window has gained focus for the first time, so whichever of onChanged and onWindowFocusChanged
 * comes second calls renderContracts. Expanding a view collapses the others and marks it read. The
 * agree button opens the next unread contract until all are read, and only then forwards agreement
 * to the ViewModel.
 */
package com.ixlavel.trust.invest.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.invest.R;
import com.ixlavel.trust.invest.contract.api.model.ContractQueryResult.ContractItem;
import com.ixlavel.trust.invest.contract.view.ContractView;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.json.JsonUtil;
import com.zallara.ff.base.page.BizActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示协议内容页
 */
public class ViewContractActivity extends BizActivity<ViewContractViewModel> {

    private FrameLayout bottomLayout;
    private ShapeButton agreeButton;
    private LinearLayout contractContainer;

    /**
     * Rendered views in display order; null list items get no view, so this list can be shorter
     * than contracts.
     */
    private List<ContractView> contractViews;
    private List<ContractItem> contracts;
    /**
     * Set on the first focus gain only; renderContracts does nothing until it is true.
     */
    private boolean windowFocused = false;
    /**
     * Stops a second render when both the LiveData path and the focus path reach renderContracts.
     */
    private boolean contractsRendered = false;
    /**
     * Views the user has expanded at least once; agreement needs its size to reach the size of
     * contractViews.
     */
    private List<ContractView> readViews;

    /**
     * Serializes the list to JSON under listContracts, the key that ViewContractViewModel reads
     * back as its cached contracts.
     */
    public static Intent getIntent(Context context, List<ContractItem> contracts) {
        Intent intent = new Intent();
        intent.setClass(context, ViewContractActivity.class);
        intent.putExtra("listContracts", JsonUtil.toJsonStringOrNull(contracts));
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_view_contract;
    }

    @Override
    public void bindView(View rootView) {
        bottomLayout = findViewById(R.id.layout_view_contract_bottom);
        agreeButton = findViewById(R.id.btn_view_contract_agree);
        contractContainer = findViewById(R.id.linear_view_contract_container);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        setTitle("相关协议");

        contractViews = new ArrayList<>();
        readViews = new ArrayList<>();

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three views, where the first is already marked read at render: the
                // first tap opens the second view, the next tap opens the third, and only the
                // third tap agrees.
                final int size = contractViews.size();
                if (readViews.size() < size) {
                    for (ContractView view : contractViews) {
                        if (!readViews.contains(view)) {
                            view.expand();
                            onContractExpanded(view);
                            return;
                        }
                    }
                } else {
                    getViewModel().onAgreeClicked();
                }
            }
        });
    }

    /**
     * 标记一个协议被阅读.
     * 当协议全部阅读才算协议通过.
     *
     * @param view 协议显示 View.
     */
    private void markViewRead(ContractView view) {
        // Null or already-read views leave the count and the button text unchanged, so
        // re-expanding a contract does not advance the counter.
        if (view == null || readViews.contains(view)) {
            return;
        }

        readViews.add(view);

        final int size = contractViews.size();
        final int readSize = readViews.size();
        if (readSize < size) {
            // For example, with 2 of 3 read the text shows (2/3); once readSize equals size the
            // text switches to the agreement label.
            agreeButton.setText(String.format("阅读下一份(%s/%s)", readSize, size));
        } else {
            agreeButton.setText("已阅读协议并同意");
        }
    }

    /**
     * 某个协议展开显示.
     * 非当前协议要折叠.
     *
     * @param view 协议显示 View.
     */
    private void onContractExpanded(ContractView view) {
        if (contractViews == null || contractViews.isEmpty() || view == null) {
            return;
        }

        // Only the expanded view stays open, so one contract is shown at a time.
        for (ContractView contractView : contractViews) {
            if (contractView != null && contractView != view) {
                contractView.collapse();
            }
        }
        markViewRead(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (ContractView contractView : contractViews) {
            if (contractView != null) {
                contractView.release();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only the first focus gain counts. If contracts have already arrived they render now;
        // otherwise onChanged will render them later.
        if (hasFocus && !windowFocused) {
            windowFocused = true;
            if (!contractsRendered && contracts != null) {
                renderContracts();
            }
        }
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().contractsLiveData.observe(this, new Observer<List<ContractItem>>() {
            @Override
            public void onChanged(@Nullable List<ContractItem> contractItems) {
                // The list is stored even before the window has focus, so the focus callback can
                // render it later.
                contracts = contractItems;
                renderContracts();
            }
        });
    }

    private void renderContracts() {
        // Returns early on empty data, before the first focus, or after a render has run. Because
        // contractsRendered is never reset, LiveData values that arrive after the first render are
        // not shown.
        if (contracts == null || contracts.isEmpty() || !windowFocused || contractsRendered) {
            return;
        }
        contractsRendered = true;

        // 渲染协议内容 UI
        bottomLayout.setVisibility(View.VISIBLE);

        int size = contracts.size();
        // Unspecified measure specs let the bottom bar report its natural height for the space
        // calculation below.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bottomLayout.measure(widthSpec, heightSpec);

        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        int appBarHeight = DimenUtil.dp2px(44f);
        // The available height is the screen height minus the status bar, a 44dp app bar, the
        // measured bottom bar, any navigation bar, and 52dp for each list item. With 3 items that
        // last part is 156dp, and null items are counted too.
        int navigationHeight = TextHelper.hasNavigationBar(this) ? ScreenUtils.getNavigationBarHeight() : 0;

        // 计算协议内容的可用空间高度.
        int contentHeight = ScreenUtils.getScreenHeight(getContext()) - statusBarHeight
                - appBarHeight - bottomLayout.getMeasuredHeight()
                - navigationHeight - DimenUtil.dp2px(size * 52);

        // Both lists are cleared together so the read count always matches the freshly built
        // views.
        contractContainer.removeAllViews();
        contractViews.clear();
        readViews.clear();

        for (int i = 0; i < size; i++) {
            ContractItem contract = contracts.get(i);
            if (contract == null) {
                continue;
            }

            ContractView contractView = new ContractView(getContext());
            contractViews.add(contractView);

            // Every view receives the same computed contentHeight.
            contractView.showContract(contract.title, contract.url, contentHeight);
            // The check uses the list position, so a null first item means no view starts
            // expanded, although the first rendered view is still marked read below.
            if (i == 0) {
                contractView.expand();
            }

            contractView.setOnExpandClickListener(new ContractView.OnExpandClickListener() {
                @Override
                public void onExpandClick(ContractView view, boolean expanded) {
                    // 只处理展开的情况
                    if (expanded) {
                        onContractExpanded(view);
                    }
                }
            });
            contractContainer.addView(contractView);
        }

        if (!contractViews.isEmpty()) {
            // The first contract counts as read because it starts expanded; this call also sets
            // the initial button text.
            markViewRead(contractViews.get(0));
        }
    }
}
