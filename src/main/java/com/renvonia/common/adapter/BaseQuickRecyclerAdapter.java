package com.renvonia.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速RecyclerAdapter
 *
 * <p>
 * 默认辅助类为{@link RecyclerAdapterHelper}
 * </p>
 *
 * @param <T> 数据项
 * @param <VH> ViewHolder辅助类
 */
public abstract class BaseQuickRecyclerAdapter<T, VH extends RecyclerAdapterHelper> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Base adapter that owns the item list; subclasses choose view type, layout and binding per
     * position.
     */
    protected final List<T> items;
    protected final Context context;
    protected LayoutInflater inflater;

    protected BaseQuickRecyclerAdapter() {
        this(null, null);
    }

    protected BaseQuickRecyclerAdapter(Context context) {
        this(context, null);
    }

    protected BaseQuickRecyclerAdapter(Context context, List<T> items) {
        // A null list is replaced by a new empty one. A non-null list is kept as is, so the
        // adapter and the caller share it.
        this.items = items == null ? new ArrayList<T>() : items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 通过索引获取数据项
     *
     * @param position 索引
     * @return 数据项
     */
    public T getItem(int position) {
        // Positions at or past the end return null; a negative position still reaches List.get and
        // throws.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * 获取全部数据项
     *
     * @return 数据项列表
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 通过索引解析ViewType
     *
     * @param position 索引
     * @return 子类定义的ViewType
     */
    protected abstract int resolveViewType(int position);

    /**
     * 通过ViewType解析布局资源
     *
     * @param viewType 子类定义的ViewType
     * @return 布局id
     */
    protected abstract int resolveLayoutId(int viewType);

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 解析布局信息，并生成具体的view
        View view = inflateView(resolveLayoutId(viewType), parent);

        return createHelper(view);
    }

    /**
     * The holder is cast to VH unchecked, so an override of createHelper must return a VH.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 重写该方法约束子类使用VH helper
        bindItem(position, (VH) holder, items.get(position));
    }

    /**
     * 填充View
     *
     * @param layoutId 布局id
     * @param parent   父视图
     * @return View布局视图
     */
    protected View inflateView(int layoutId, ViewGroup parent) {
        // The inflater is taken from the first parent's context and reused for every later parent.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        return inflater.inflate(layoutId, parent, false);
    }

    /**
     * 创建ViewHolder辅助类
     *
     * @param view View布局视图
     * @return ViewHolder辅助类
     */
    protected RecyclerAdapterHelper createHelper(View view) {
        return new RecyclerAdapterHelper(context, view);
    }

    /**
     * 具体的View初始化
     *
     * @param position 索引
     * @param holder   ViewHolder
     * @param item     数据项
     */
    protected abstract void bindItem(int position, VH holder, T item);

    /**
     * 追加一个数据项并刷新
     *
     * @param item 数据项
     */
    public void addItem(T item) {
        // Every mutator refreshes the whole list through notifyDataSetChanged rather than per-item
        // notifications.
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * 追加多个数据项并刷新
     *
     * @param items 数据项列表
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 替换数据项并刷新
     *
     * @param oldItem 旧的数据项
     * @param newItem 新的数据项
     */
    public void replaceItem(T oldItem, T newItem) {
        // If oldItem is absent, indexOf gives -1 and setItem throws.
        int index = items.indexOf(oldItem);
        setItem(index, newItem);
    }

    /**
     * 通过索引替换数据项并刷新
     *
     * @param position 索引
     * @param newItem  新的数据项
     */
    public void setItem(int position, T newItem) {
        items.set(position, newItem);
        notifyDataSetChanged();
    }

    /**
     * 删除一个数据项并刷新
     *
     * @param item 数据项
     */
    public void removeItem(T item) {
        // item is typed T, so this always calls List.remove(Object), even when T is Integer.
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 通过索引删除一个元素并刷新
     *
     * @param position 索引
     */
    public void removeItemAt(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 重置所有数据项并刷新
     *
     * @param items 数据项列表
     */
    public void setItems(List<T> items) {
        // Passing getItems() itself keeps the current contents and only refreshes.
        if (items != this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 判断当前中是否存在数据项
     *
     * @param item 数据项
     * @return 是否存在
     */
    public boolean containsItem(T item) {
        return items.contains(item);
    }

    /**
     * 清空当前所有数据项
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
