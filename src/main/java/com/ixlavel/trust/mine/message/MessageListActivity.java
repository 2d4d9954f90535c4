/*
 * Shows a paged, pull-to-refresh list of messages for one message type, each row with a date,
 * title, content and an unread dot. getIntent stores the type and its display name under the keys
 * MessageListViewModel reads from its params. The base class drives paging by calling loadData and
 * onLoadMore, which both forward to loadPage, and each result is handed to bindPagedList together
 * with the adapter. Tapping a row opens MessageDetailActivity and marks that row read locally; the
 * read button marks the whole type read on the server.
 */
package com.ixlavel.trust.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.message.data.model.MessageListResult;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;
import com.zallara.ff.base.page.BizPullRefreshActivity;
import com.zallara.ff.base.page.state.ToastUtils;

public class MessageListActivity extends BizPullRefreshActivity<MessageListViewModel> {
    private BaseListAdapter<MessageListResult.MessageListItem> adapter;
    private ListView listView;

    /**
     * These extra keys must match the ones MessageListViewModel reads; a missing name falls back
     * to a default title there.
     */
    public static Intent getIntent(Context context, String messageType, String messageTypeName) {
        Intent intent = new Intent();
        intent.setClass(context, MessageListActivity.class);
        intent.putExtra("messageType", messageType);
        intent.putExtra("messageTypeName", messageTypeName);
        return intent;
    }

    @Override
    protected int getEmptyLayoutId() {
        return R.layout.view_message_empty;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    public void bindView(View parent) {
        super.bindView(parent);
        listView = (ListView) findViewById(R.id.lv_message_list_messages);
    }

    @Override
    protected void onLoadMore(int newPage) {
        getViewModel().loadPage(newPage);
    }

    @Override
    protected void loadData(int page) {
        getViewModel().loadPage(page);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        // The title comes from the type name passed in the intent, or from the default when none
        // was passed.
        getTitleBar().setMenuTitle(getViewModel().getTypeName());
        getTitleBar()
                .setRightText("已读",
                        new DebounceClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                getViewModel().markAllRead();
                            }
                        });
        // The spacer uses AbsListView.LayoutParams because it goes straight into the list as a
        // header, not inside another layout.
        View spaceLine = new View(getContext());
        spaceLine.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(10f)));
        spaceLine.setBackgroundColor(getResources().getColor(R.color.color_08));
        listView.addHeaderView(spaceLine);
        // Load-more is turned on here, so the base class calls onLoadMore with the next page.
        pullRefreshLayout.setEnableLoadMore(true);
        adapter = new BaseListAdapter<MessageListResult.MessageListItem>(this,
                R.layout.view_message_list_item) {
            @Override
            protected void convert(int position, ViewHolder holder, MessageListResult.MessageListItem item) {
                if (item != null) {
                    holder.setText(R.id.tv_message_list_item_date, item.date);
                    holder.setText(R.id.tv_message_list_item_title, item.title);
                    holder.setText(R.id.tv_message_list_item_content, item.content);

                    final View readState = holder.findView(R.id.view_message_list_item_read_state);

                    // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows
                    // stay aligned.
                    if (item.read) {
                        readState.setVisibility(View.INVISIBLE);
                    } else {
                        readState.setVisibility(View.VISIBLE);
                    }
                    // The item is flagged read in memory and its dot is hidden at once, so the
                    // list is already correct when the user comes back, without a reload.
                    holder.findView(R.id.layout_message_list_item_root).setOnClickListener(new DebounceClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            startActivity(MessageDetailActivity.getIntent(MessageListActivity.this.getContext(),
                                    item.messageId));
                            item.read = true;
                            readState.setVisibility(View.INVISIBLE);
                        }
                    });
                    View bottomLine = holder.findView(R.id.view_message_list_item_bottom_line);
                    // The last row hides its divider. For example, with 10 loaded messages
                    // position 9 gets GONE and positions 0 to 8 show it; the header spacer does
                    // not shift these positions.
                    if (position == adapter.getCount() - 1) {
                        bottomLine.setVisibility(View.GONE);
                    } else {
                        bottomLine.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();
        getViewModel().listLiveData.observe(this, new Observer<MessageListResult>() {
            @Override
            public void onChanged(@Nullable MessageListResult data) {
                // Every page result goes through the base class helper, which ties it to this
                // adapter.
                bindPagedList(data, adapter);
            }
        });

        getViewModel().readAllDone.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean done) {
                if (done != null && done) {
                    if (adapter != null) {
                        // Only rows already loaded are marked; pages fetched later keep whatever
                        // read flag the server sends.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            adapter.getItem(i).read = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.showToastMessage("已全部标记已读");

                }
            }
        });
    }
}
