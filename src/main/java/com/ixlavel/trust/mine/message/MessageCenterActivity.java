/*
 * Shows the message center: a list of message types, each row with an icon, an unread bubble, a
 * name, the last message date and the last message text. Above the list sits a header holding a
 * notice view and a spacer. onResume asks MessageCenterViewModel to load the types, and its
 * messageList LiveData fills the adapter. The title bar's read button calls markAllRead, and the
 * readAllDone observer then zeroes every row's unread count locally. Tapping a row opens
 * MessageListActivity for that type.
 */
package com.ixlavel.trust.mine.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.message.data.model.MessageTypeList;
import com.ixlavel.trust.mine.message.view.MessageNoticeView;
import com.renvonia.common.adapter.BaseListAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.MessageBubbleView;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.router.RouterNavigator;

import java.util.List;

public class MessageCenterActivity extends BizActivity<MessageCenterViewModel> {
    private ListView listView;
    private BaseListAdapter<MessageTypeList.MessageType> adapter;
    private MessageNoticeView noticeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void bindView(View parent) {
        listView = (ListView) findViewById(R.id.lv_message_center_message_types);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        setTitle("消息中心");
        getTitleBar()
                .setRightText("已读",
                        new DebounceClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                // The result comes back through readAllDone, which is observed in
                                // onViewModelObserver.
                                getViewModel().markAllRead();
                            }
                        });
        noticeView = new MessageNoticeView(this);

        // The notice view and the spacer are wrapped in one vertical layout so they go into the
        // list as a single header.
        LinearLayout headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        headerLayout.addView(noticeView);
        View spaceLine = new View(getApplicationContext());
        // A 10dp gap, converted to pixels, separates the notice from the type rows.
        spaceLine.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(10f)));
        spaceLine.setBackgroundColor(getResources().getColor(R.color.color_08));
        headerLayout.addView(spaceLine);
        // The header is added before setAdapter, because older Android versions of ListView
        // require that order.
        listView.addHeaderView(headerLayout);
        adapter = new BaseListAdapter<MessageTypeList.MessageType>(getContext(), R.layout.view_message_type_item) {
            @Override
            protected void convert(int position, ViewHolder holder, MessageTypeList.MessageType item) {
                // A null item leaves the row unbound.
                if (item == null) {
                    return;
                }

                ImageView typeIcon = (ImageView) holder.findView(R.id.iv_message_type_item_type_icon);
                // The placeholder colour is shown while the icon loads and also when it fails to
                // load.
                ImageLoader.loadWithPlaceholderAndError(typeIcon, item.icon, R.color.color_place_holder,
                        R.color.color_place_holder);

                MessageBubbleView bv = (MessageBubbleView) holder.findView(R.id.mbv_message_type_item_message_number);
                bv.setNumber(item.unReadCount);

                holder.setText(R.id.tv_message_type_item_type_name, item.name);
                holder.setText(R.id.tv_message_type_item_last_message_date, item.lastMsgDate);
                // An empty or missing last message shows a fixed no-message text instead.
                holder.setText(R.id.tv_message_type_item_last_message_content,
                        StringUtils.isNotEmpty(item.lastMsg) ? item.lastMsg : "暂无消息");

                // The listener is set again on every bind, so a recycled row always opens the type
                // it currently shows.
                holder.getView()
                        .setOnClickListener(new DebounceClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                RouterNavigator.startIntent(MessageCenterActivity.this.getActivity(),
                                        MessageListActivity.getIntent(MessageCenterActivity.this.getContext(),
                                                item.type, item.name));
                            }
                        });
                View bottomLine = holder.findView(R.id.view_message_type_item_bottom_line);
                // The last row hides its divider. For example, with 5 types position 4 equals
                // getCount() - 1 and gets GONE, while positions 0 to 3 show it. The header does
                // not shift these positions, because ListView passes adapter positions.
                if (position == adapter.getCount() - 1) {
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice and the type list are both refreshed on every resume, so changes made in
        // MessageListActivity show up when the user comes back.
        if (noticeView != null) {
            noticeView.refreshVisibility();
        }
        getViewModel().loadMessageTypes();
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().messageList.observe(this, new Observer<List<MessageTypeList.MessageType>>() {
            @Override
            public void onChanged(@Nullable List<MessageTypeList.MessageType> list) {
                // A null or empty result is ignored, so the rows already shown stay in place.
                if (list != null && !list.isEmpty()) {
                    adapter.setData(list);
                }
            }
        });

        getViewModel().readAllDone.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean done) {
                // Rows are changed in place and redrawn rather than reloaded, so the bubbles clear
                // without another request.
                if (done != null && done) {
                    if (adapter != null) {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            adapter.getItem(i).unReadCount = 0;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.showToastMessage("已全部标记已读");

                }
            }
        });
    }

}
