package com.renvonia.common.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView holder that keeps the context its adapter inflated the row with.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    protected final Context context;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }
}
