/*
 * Grid screen listing supported banks. The view model's banks LiveData feeds a
 * SimpleLoadMoreAdapter, which shows each bank's icon through ImageLoader and its name in the item
 * layout.
 */
package com.ixlavel.trust.mine.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.adapter.loadmore.SimpleLoadMoreAdapter;
import com.renvonia.common.base.image.ImageLoader;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.bank.api.model.SupportBankListResult;
import com.zallara.ff.base.page.BizActivity;

import java.util.List;

/**
 * 支持的银行列表页面
 *
 */

public class SupportBankListActivity extends BizActivity<SupportBankListViewModel> {

    private GridView bankGrid;
    private SimpleLoadMoreAdapter<SupportBankListResult.SupportBank> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_support_bank_list;
    }

    @Override
    public void bindView(View v) {
        bankGrid = findViewById(R.id.gv_support_bank_list_banks);
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        setTitle("支持银行");

        adapter = new SimpleLoadMoreAdapter<SupportBankListResult.SupportBank>(getContext(), R.layout.view_support_bank_list_item) {
            @Override
            protected void bindView(int position, ViewHolder holder, SupportBankListResult.SupportBank supportBank) {
                // A null item is skipped, so the row keeps whatever its recycled views last
                // showed.
                if (supportBank != null) {
                    ImageLoader.loadInto((ImageView) holder.findView(R.id.iv_support_bank_list_item_logo),
                            supportBank.bankIcon);
                    holder.setText(R.id.tv_support_bank_list_item_name,
                            supportBank.bankName);
                }
            }
        };

        // The observer callback below uses this adapter field, so the adapter has to exist before
        // banks delivers a value.
        bankGrid.setAdapter(adapter);
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().banks.observe(this, new Observer<List<SupportBankListResult.SupportBank>>() {
            @Override
            public void onChanged(@Nullable List<SupportBankListResult.SupportBank> banks) {
                // Null or empty lists are ignored and the grid keeps its earlier data. The view
                // model posts only non-empty lists and shows the empty state otherwise, so in
                // practice this check only guards against null.
                if (banks != null && !banks.isEmpty()) {
                    adapter.setData(banks);
                }
            }
        });
    }
}
