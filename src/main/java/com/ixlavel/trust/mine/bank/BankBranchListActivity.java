/*
 * Screen for picking a bank branch. The view model loads the branches, and the observer feeds them
 * to BankBranchAdapter and sets or hides the description prompt. Each edit in the search box
 * reruns the adapter's filter, and a tapped branch is posted as an OK result carrying its code and
 * name.
 */
package com.ixlavel.trust.mine.bank;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavel.trust.base.text.TextHelper;
import com.ixlavel.trust.base.view.input.CleanableEditText;
import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.bank.api.model.SubBankList;
import com.renvonia.common.base.viewstate.ViewResult;
import com.zallara.ff.base.page.BizActivity;

/**
 * 开户行网点选择
 *
 */
public class BankBranchListActivity extends BizActivity<BankBranchListViewModel> {

    /**
     * 搜索输入框
     */
    private CleanableEditText searchInput;

    /**
     * 提示
     */
    private TextView promptView;

    /**
     * 开户网点列表
     */
    private RecyclerView branchList;

    private BankBranchAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_branch_list;
    }

    @Override
    public void bindView(View v) {
        // afterViewBind dereferences these three fields, so they must be bound before it runs.
        searchInput = findViewById(R.id.et_bank_branch_list_search);
        promptView = findViewById(R.id.tv_bank_branch_list_prompt);
        branchList = findViewById(R.id.rv_bank_branch_list_banks);
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        setTitle("选择开户网点");
        branchList.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is created before the text watcher and click listener below, because both
        // use it.
        adapter = new BankBranchAdapter();
        branchList.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            // Fires on every edit, so the list is refiltered per character, including back to the
            // full list when the text is cleared.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入的字符过滤
                adapter.getFilter().filter(s);
            }
            @Override public void afterTextChanged(Editable s) { }
        });

        adapter.setOnBranchClickListener(new BankBranchAdapter.OnBranchClickListener() {
            @Override
            public void onBranchClick(SubBankList.SubBank branch) {
                if (branch == null) {
                    return;
                }

                // 返回选中的网点
                Bundle data = new Bundle();
                // A caller reading this result must use these two keys; the SubBank code and name
                // go in unchanged, nulls included.
                data.putString("selectedBankBranchCode",
                        branch.subBankCode);
                data.putString("selectedBankBranchName",
                        branch.subBankName);

                // 返回结果
                getViewState().postResultEvent(new ViewResult(Activity.RESULT_OK, data));
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().branches.observe(this, new Observer<SubBankList>() {
            @Override
            public void onChanged(@Nullable SubBankList branches) {
                // A null value is ignored. When subBanks is null the prompt is still updated, and
                // because setBranches also ignores an empty list, rows from an earlier load
                // remain.
                if (branches == null) {
                    return;
                }

                if (branches.subBanks != null) {
                    adapter.setBranches(branches.subBanks);
                }

                TextHelper.setTextOrHide(promptView, branches.description);
            }
        });
    }
}
