/*
 * Lists bank branches in a RecyclerView and narrows them by a search text through Android's Filter
 * mechanism. setBranches fills both allBranches, the full source, and filteredBranches, the rows
 * actually shown. BranchFilter builds a matching subset from allBranches, and publishResults
 * copies that subset into filteredBranches before refreshing. A name matches when it contains the
 * text, or when the initials of its pinyin syllables do. Tapping a row hands its BankBranch to the
 * registered OnBranchClickListener.
 */
package com.ixlavel.trust.mine.bank;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.bank.data.model.entity.BankBranch;
import com.ixlavel.trust.mine.bank.util.PinyinHelper;
import com.syvilor.common.ui.click.DebounceClickListener;

import java.util.ArrayList;
import java.util.List;

public class BankBranchRecyclerAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Full set of branches that the filter searches; only setBranches changes it.
     */
    private List<BankBranch> allBranches = new ArrayList<>();
    /**
     * Rows currently displayed; getItemCount and binding read only this list.
     */
    private List<BankBranch> filteredBranches = new ArrayList<>();
    private BranchFilter branchFilter;
    private OnBranchClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBranchViewHolder(((BranchViewHolder) holder), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBranchViewHolder(parent, viewType);
    }

    @NonNull
    public BranchViewHolder createBranchViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BranchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bank_branch_list_item, parent, false));
    }

    public void bindBranchViewHolder(@NonNull BranchViewHolder holder, int position) {
        if (filteredBranches == null)
            return;

        final BankBranch branch = filteredBranches.get(position);

        if (branch == null)
            return;

        // A new listener is created on each bind and captures this row's branch, so a recycled
        // holder reports the branch it currently shows.
        holder.rootView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onBranchClick(branch);
                }
            }
        });
        holder.bankNameView.setText(branch.bankName);
    }

    @Override
    public int getItemCount() {
        return filteredBranches.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request, then reused for every later filter call.
        if (branchFilter == null) {
            branchFilter = new BranchFilter();
        }
        return branchFilter;
    }

    public void setBranches(List<BankBranch> branches) {
        // A null or empty list leaves the current branches and any active filter result as they
        // are.
        if (branches == null || branches.isEmpty())
            return;
        allBranches.clear();
        filteredBranches.clear();
        allBranches.addAll(branches);
        filteredBranches.addAll(branches);
        notifyDataSetChanged();
    }

    public void setOnBranchClickListener(OnBranchClickListener listener) {
        this.listener = listener;
    }

    public interface OnBranchClickListener {
        void onBranchClick(BankBranch branch);
    }

    private class BranchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            List<BankBranch> branches;

            // An empty query returns allBranches itself. publishResults copies its contents, so
            // filteredBranches stays a separate list object.
            if (TextUtils.isEmpty(constraint)) {
                branches = allBranches;
            } else {
                branches = new ArrayList<>();
                for (BankBranch branch : allBranches) {
                    // Null entries are skipped rather than passed to matchesBranch.
                    if (branch != null && matchesBranch(constraint, branch.bankName)) {
                        branches.add(branch);
                    }
                }
            }
            results.values = branches;
            results.count = branches.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing first means a result with no matches leaves no rows, and the notify call
            // shows the empty list.
            filteredBranches.clear();
            if (results != null && results.count > 0) {
                filteredBranches.addAll((List<BankBranch>) results.values);
            }
            notifyDataSetChanged();
        }
    }

    // Matches the name itself or the initials of its pinyin syllables, ignoring case.
    private boolean matchesBranch(CharSequence filter, String bankName) {
        if (filter == null)
            return false;

        // Case-insensitive substring test: the query "abc" matches a name containing "ABC".
        if (bankName != null && bankName.toLowerCase().contains(filter.toString().toLowerCase())) {
            return true;
        }

        List<String> pinyins = PinyinHelper.toPinyinList(bankName);
        if (pinyins == null || pinyins.isEmpty())
            return false;

        // Collects the first letter of each non-empty syllable. For syllables ["gong", "shang"]
        // the buffer becomes "gs", so the query "GS" or "s" matches.
        StringBuilder pinyinBuffer = null;
        for (String pinyin : pinyins) {
            if (!TextUtils.isEmpty(pinyin)) {
                if (pinyinBuffer == null) {
                    pinyinBuffer = new StringBuilder(pinyin.substring(0, 1));
                } else {
                    pinyinBuffer.append(pinyin.substring(0, 1));
                }
            }
        }

        // The buffer stays null when every syllable is empty, and then the name does not match.
        return pinyinBuffer != null && pinyinBuffer.toString().toLowerCase().contains(filter.toString().toLowerCase());
    }

    /**
     * Holds the row root, which receives the click listener, and the text view that shows the bank
     * name.
     */
    static class BranchViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView bankNameView;

        public BranchViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_bank_branch_list_item_root);
            bankNameView = (TextView) itemView.findViewById(R.id.tv_bank_branch_list_item_bank_name);
        }
    }
}
