package com.renvonia.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holder of one list row: the row view is inflated once, tagged with this holder and reused, and
 * the child views looked up by id are cached.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.convertView.setTag(this);
    }

    /**
     * Returns the holder kept on convertView, or inflates layoutId for a new row when there is
     * none.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    /**
     * The row view.
     */
    public View getView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        findView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        findView(viewId).setOnClickListener(listener);
        return this;
    }
}
