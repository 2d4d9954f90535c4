/*
 * Shows one message's title, date and HTML content. Callers build the launch intent with
 * getIntent, which stores the message ID under the messageId extra. The page renders only what
 * MessageDetailViewModel posts to detailLiveData. Links in the content are passed to
 * Router.execute, and a text-paint styler applies color_07.
 */
package com.ixlavel.trust.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.ixlavel.trust.mine.R;
import com.ixlavel.trust.mine.message.data.model.MessageDetail;
import com.renvonia.common.router.Router;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizActivity;

public class MessageDetailActivity extends BizActivity<MessageDetailViewModel> {
    /**
     * The extra key that getIntent writes; anything that reads the ID must use the same key.
     */
    private static final String ARG_MESSAGE_ID = "messageId";

    private TextView titleView;
    private TextView dateView;
    private TextView contentView;

    /**
     * Only the ID travels in the intent; the title, date and content are not passed.
     */
    public static Intent getIntent(Context context, String msgId) {
        Intent intent = new Intent();
        intent.setClass(context, MessageDetailActivity.class);
        intent.putExtra(ARG_MESSAGE_ID, msgId);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void bindView(View parent) {
        titleView = (TextView) findViewById(R.id.tv_message_detail_title);
        dateView = (TextView) findViewById(R.id.tv_message_detail_date);
        contentView = (TextView) findViewById(R.id.tv_message_detail_content);
    }

    @Override
    public void afterViewBind(View root, Bundle savedInstanceState) {
        getTitleBar().setMenuTitle("消息详情");
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().detailLiveData.observe(this, new Observer<MessageDetail>() {
            @Override
            public void onChanged(@Nullable MessageDetail messageDetail) {
                // A null detail leaves the views as the layout defines them.
                if (messageDetail != null) {
                    // An empty title or date keeps the layout's text instead of clearing it.
                    setTextIfPresent(titleView, messageDetail.title);
                    setTextIfPresent(dateView, messageDetail.date);
                    // The content is set even when empty, unlike the title and date.
                    HtmlText.setHtmlWithStyle(contentView, messageDetail.content, new HtmlText.LinkClickListener() {
                        @Override
                        public void onLinkClick(String uri) {
                            // The tapped link's raw URI goes to the app router, so a link can open
                            // another page of the app.
                            Router.execute(uri);
                        }
                    }, new HtmlText.TextPaintStyler() {
                        @Override
                        public void applyStyle(TextPaint textPaint) {
                            textPaint.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                        }
                    });
                }
            }
        });
    }

    /**
     * Null views are skipped as well as empty text.
     */
    private void setTextIfPresent(TextView textView, String text) {
        if (textView != null && StringUtils.isNotEmpty(text)) {
            textView.setText(text);
        }
    }
}
