package com.ixlavel.trust.mine.message.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.ixlavel.trust.mine.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.util.DimenUtil;

/**
 * Header of the message centre asking the user to turn on notifications. It shows only while
 * the app's notifications are off; the page calls refreshVisibility on each resume, so it goes
 * away once the user has turned them on in the system settings.
 */
public class MessageNoticeView extends LinearLayout {

    public MessageNoticeView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DimenUtil.dp2px(12f);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.color_white));

        TextView tipView = new TextView(context);
        tipView.setText("开启消息通知，及时获取最新消息");
        tipView.setTextColor(getResources().getColor(R.color.color_02));
        addView(tipView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView openView = new TextView(context);
        openView.setText("去开启");
        openView.setTextColor(getResources().getColor(R.color.color_07));
        openView.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
                getContext().startActivity(intent);
            }
        });
        addView(openView);
        refreshVisibility();
    }

    public void refreshVisibility() {
        boolean enabled = NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        setVisibility(enabled ? GONE : VISIBLE);
    }
}
