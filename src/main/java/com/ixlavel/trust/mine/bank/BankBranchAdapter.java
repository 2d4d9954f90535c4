/*
 * Shows bank branches in a RecyclerView and narrows them as the user types. allBranches keeps the
 * full set passed to setBranches, while shownBranches is what getItemCount and onBindViewHolder
 * read. BranchFilter searches allBranches in performFiltering, on Filter's background thread, and
 * publishResults, on the UI thread, refills shownBranches with the matches. A tapped row hands its
 * SubBank to the registered OnBranchClickListener through a debounced click handler.
 */
package com.ixlavel.trust.mine.bank;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.bank.api.model.SubBankList;
import com.ixlavel.trust.mine.bank.util.PinyinUtils;
import com.syvilor.common.ui.click.DebounceClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行开户网点查询列表适配器
 *
 */
public class BankBranchAdapter extends RecyclerView.Adapter<BankBranchAdapter.BranchViewHolder> implements Filterable {

    /**
     * 所有的网点列表
     */
    private List<SubBankList.SubBank> allBranches;

    /**
     * 显示的列表
     */
    private List<SubBankList.SubBank> shownBranches;

    // 过滤器
    private BranchFilter filter;

    private OnBranchClickListener clickListener;

    /**
     * Both lists start empty and are never reassigned afterwards, so getItemCount can call size()
     * without a null check.
     */
    public BankBranchAdapter() {
        allBranches = new ArrayList<>();
        shownBranches = new ArrayList<>();
    }

    @NonNull
    @Override
    public BranchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_bank_branch_list_item, parent, false);
        return new BranchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BranchViewHolder holder, int position) {
        if (shownBranches == null) { return; }

        final SubBankList.SubBank branch = shownBranches.get(position);
        if (branch == null) { return; }

        // The listener is set again on every bind because holders are recycled. It captures this
        // position's branch, and it reads clickListener at click time, so a listener registered
        // after binding still receives taps.
        holder.rootLayout.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onBranchClick(branch);
                }
            }
        });

        holder.bankNameView.setText(branch.subBankName);
    }

    /**
     * A null or empty list is ignored and the current rows stay, so this method cannot clear the
     * adapter. Otherwise the entries are copied into the adapter's own two lists, which drops any
     * active filter until the next filter call.
     */
    public void setBranches(List<SubBankList.SubBank> branches) {
        if (branches == null || branches.isEmpty()) {
            return;
        }

        allBranches.clear();
        shownBranches.clear();

        allBranches.addAll(branches);
        shownBranches.addAll(branches);
        notifyDataSetChanged();
    }

    public void setOnBranchClickListener(OnBranchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return shownBranches.size();
    }

    /**
     * One BranchFilter is created lazily and reused for every search-box change.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new BranchFilter();
        }
        return filter;
    }

    static class BranchViewHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        TextView bankNameView;

        public BranchViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_bank_branch_list_item_root);
            bankNameView = itemView.findViewById(R.id.tv_bank_branch_list_item_bank_name);
        }
    }

    public interface OnBranchClickListener {
        void onBranchClick(SubBankList.SubBank branch);
    }

    private class BranchFilter extends Filter {

        /**
         * 匹配条件
         *
         * @param constraint 条件
         * @param value      要匹配的值
         */
        private boolean matches(CharSequence constraint, String value) {
            // A null constraint never matches; performFiltering calls this only with non-empty
            // text.
            if (constraint == null) {
                return false;
            }

            // Case-insensitive substring match on the name: for example, "road" matches "North
            // Road Branch".
            if (value != null && value.toLowerCase().contains(constraint.toString().toLowerCase())) {
                return true;
            }

            // 文字拼音首字母的匹配
            List<String> pinyinList = PinyinUtils.toPinyinList(value);
            if (pinyinList == null || pinyinList.isEmpty()) {
                return false;
            }

            // Builds an initials string from the first character of each non-empty entry returned
            // by PinyinUtils. For example, entries "gong" and "shang" give "gs", which is then
            // searched case-insensitively for the constraint.
            StringBuilder result = null;
            for (String w : pinyinList) {
                if (TextUtils.isEmpty(w)) {
                    continue;
                }

                if (result == null) {
                    result = new StringBuilder(w.substring(0, 1));
                } else {
                    result.append(w.substring(0, 1));
                }
            }

            return result != null && result.toString().toLowerCase().contains(
                    constraint.toString().toLowerCase());
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();

            List<SubBankList.SubBank> branches;
            // Empty text passes allBranches itself, and publishResults copies its entries into
            // shownBranches, so the two lists stay separate. Null entries are skipped only in the
            // other branch; with empty text they stay, and onBindViewHolder leaves their rows
            // unbound.
            if (TextUtils.isEmpty(constraint)) {
                branches = allBranches;
            } else {
                branches = new ArrayList<>();
                for (SubBankList.SubBank branch : allBranches) {
                    if (branch == null) {
                        continue;
                    }
                    if (matches(constraint, branch.subBankName)) {
                        // 开户行名称匹配查找字符串
                        branches.add(branch);
                    }
                }
            }

            result.values = branches;
            result.count = branches.size();

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A count of 0 leaves shownBranches empty, so no rows show. The unchecked cast holds
            // because performFiltering stores a List of SubBank in every case.
            shownBranches.clear();
            if (results != null && results.count > 0) {
                shownBranches.addAll((List<SubBankList.SubBank>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}
