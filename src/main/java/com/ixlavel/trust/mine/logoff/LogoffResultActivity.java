/*
 * Shows the final screen of account log-off. A caller builds the launch intent with getIntent,
 * passing an optional description that afterViewBind reads back and then shows or hides. The title
 * bar's back control is hidden and the hardware back key is swallowed, so the confirm button,
 * which calls finish(), is the page's own way out.
 */
package com.ixlavel.trust.mine.logoff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlavel.trust.mine.R;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.zallara.ff.base.page.BizActivity;

/**
 * 注销结果显示页面
 */
public class LogoffResultActivity extends BizActivity<LogoffResultViewModel> {

    /**
     * Extra key shared by getIntent and afterViewBind; both must use the same key or the
     * description never arrives.
     */
    private static final String EXTRA_DESC = "parameter_logoff_result_desc";

    private TextView descView;
    private ShapeButton confirmButton;

    public static Intent getIntent(Context context, String desc){
        Intent intent = new Intent();
        intent.setClass(context, LogoffResultActivity.class);
        intent.putExtra(EXTRA_DESC, desc);
        return intent;
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("账号注销");
        getTitleBar().setBackVisible(false);
        // A null or empty description hides the text view entirely rather than leaving a blank
        // line.
        String desc = getIntent().getStringExtra(EXTRA_DESC);
        if (StringUtils.isNotEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        }else{
            descView.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void bindView(View view) {
        descView = findViewById(R.id.tv_logoff_result_desc);
        confirmButton = findViewById(R.id.btn_logoff_result_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_logoff_result;
    }

    @Override
    public void onViewModelObserver() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true consumes back presses; every other key goes to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
