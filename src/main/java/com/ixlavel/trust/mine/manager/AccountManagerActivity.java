package com.ixlavel.trust.mine.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.base.text.TextViewHelper;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.manager.customer.model.KeyValue;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.DeviceUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;

import java.util.List;

/**
 * Shows the bound manager as key/value rows, or a bind prompt when the list is null or empty.
 */
public class AccountManagerActivity extends BizActivity<AccountManagerViewModel> {

    private LinearLayout contentLayout;
    private LinearLayout notBindLayout;

    private ShapeButton bindButton;

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        setTitle("我的客户经理");

        bindButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                BindAccountManagerDialog dialog = new BindAccountManagerDialog();
                // Not cancelable, so the dialog closes only through its close icon or after a
                // successful bind.
                dialog.setCancelable(false);
                dialog.setSuccessListener(new BindAccountManagerDialog.OnBindSuccessListener() {
                    @Override
                    public void onSuccess() {
                        // Reloading after a bind switches the page from the not-bound layout to
                        // the new rows.
                        getViewModel().loadManagers();
                    }
                });
                dialog.showDialog(getActivity());
            }
        });
    }

    @Override
    public void bindView(View view) {
        contentLayout = findViewById(R.id.ll_content);
        notBindLayout = findViewById(R.id.layout_account_manager_not_bind);
        bindButton = findViewById(R.id.view_to_bind);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    public void onViewModelObserver() {

        getViewModel().managers.observe(this, new Observer<List<KeyValue>>() {
            @Override
            public void onChanged(@Nullable List<KeyValue> list) {
                // Null and empty both mean no manager is bound.
                if (list == null || list.isEmpty()) {
                    notBindLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    notBindLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    // Rows are rebuilt on every update. Without clearing, a reload after binding
                    // would append duplicate rows.
                    contentLayout.removeAllViews();
                    for (KeyValue item : list) {

                        // Inflated without a parent, so the item root's XML layout params are not
                        // applied.
                        View infoItem = getLayoutInflater().inflate(R.layout.view_account_manager_manager_info_item, null, false);

                        TextView labelText = infoItem.findViewById(R.id.tv_account_manager_info_item_label);
                        TextViewHelper.setText(labelText, item.key);


                        TextView valueText = infoItem.findViewById(R.id.tv_account_manager_info_item_value);
                        TextViewHelper.setText(valueText, item.value);

                        // The copy button keeps its layout's default visibility unless the item
                        // allows copying.
                        if (item.copy == true) {
                            ShapeButton copyButton = infoItem.findViewById(R.id.btn_account_manager_info_item_copy);
                            copyButton.setVisibility(View.VISIBLE);
                            copyButton.setOnClickListener(new DebounceClickListener() {
                                @Override
                                public void onDebouncedClick(View v) {
                                    // A null or empty value copies an empty string.
                                    DeviceUtils.copyToClipboard(getContext(), StringUtils.isNotEmpty(item.value) == true ? item.value : "");
                                    ToastUtils.showToastMessage("已复制");
                                }
                            });
                        }

                        contentLayout.addView(infoItem);
                    }
                }
            }
        });
    }
}
