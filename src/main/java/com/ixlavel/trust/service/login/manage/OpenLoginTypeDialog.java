/*
 * Shows a non-cancelable confirm dialog for turning on a login method, configured through Builder
 * with a title, optional HTML protocol text with a consent checkbox, a hint for missing consent,
 * and a Listener. Builder.show creates the dialog, hands it the builder and shows it; bindView
 * finds the views, then afterViewBind fills them from the builder. The left button calls onCancel.
 * The right button calls onConfirm only if no protocol is shown or the box is checked, and each
 * button dismisses after notifying.
 */
package com.ixlavel.trust.service.login.manage;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixlavel.trust.base.view.CheckBox;
import com.ixlavel.trust.service.R;
import com.syvilor.common.ui.click.DebounceClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.html.HtmlText;
import com.zallara.ff.base.page.BizDialogFragment;
import com.zallara.ff.base.page.BizViewModel;
import com.zallara.ff.base.page.state.ToastUtils;
import com.zallara.ff.base.router.RouterNavigator;

public class OpenLoginTypeDialog extends BizDialogFragment<BizViewModel> {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private TextView titleView;

    private View protocolLayout;

    private CheckBox protocolCheckBox;

    private TextView protocolText;

    private ShapeButton leftButton;

    private ShapeButton rightButton;

    /**
     * Shared by both buttons: the tapped view picks the branch, and a null listener is simply
     * skipped.
     */
    private final DebounceClickListener clickListener = new DebounceClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (view == leftButton) {
                if (null != builder.listener) {
                    builder.listener.onCancel();
                }
                dismiss();
            } else if (view == rightButton) {
                // A hidden protocol row means there is nothing to agree to, so confirm proceeds.
                // With the row visible, an unchecked box leaves the dialog open and shows the
                // builder's hint, or a default prompt if that hint is empty.
                if (protocolLayout.getVisibility() == View.GONE || protocolCheckBox.getState()) {
                    if (null != builder.listener) {
                        builder.listener.onConfirm();
                    }
                    dismiss();
                } else {
                    ToastUtils.showToastMessage(StringUtils.isNotEmpty(builder.protocolHint) ?
                            builder.protocolHint : "请先阅读并同意相关协议");
                }
            }
        }
    };

    /**
     * Set only by Builder.show before the dialog is shown; afterViewBind and onResume both test it
     * for null.
     */
    private Builder builder;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_open_login_type;
    }

    @Override
    public void bindView(View view) {
        titleView = (TextView) findViewById(R.id.tv_open_login_type_content);
        protocolLayout = findViewById(R.id.layout_open_login_type_protocol);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_open_login_type_protocol);
        protocolText = (TextView) findViewById(R.id.tv_open_login_type_protocol);
        leftButton = (ShapeButton) findViewById(R.id.btn_open_login_type_left);
        rightButton = (ShapeButton) findViewById(R.id.btn_open_login_type_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        // dismiss acts only once the dialog is resumed.
        if (null == builder) {
            dismiss();
        }
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // A dialog recreated by the system has no builder; it is closed in onResume.
        if (null == builder) {
            return;
        }
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        titleView.setText(HtmlText.toSpanned(builder.title));
        String protocol = builder.content;
        if (StringUtils.isNotEmpty(protocol)) {
            // Links inside the protocol text open through the router and are drawn in color_07.
            HtmlText.setHtmlWithStyle(protocolText, protocol,
                    new HtmlText.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            RouterNavigator.navigateInContext(getContext(), url);
                        }
                    }, new HtmlText.TextPaintStyler() {
                        @Override
                        public void applyStyle(TextPaint tp) {
                            tp.setColor(UICompatUtils.getColor(getContext(), R.color.color_07));
                        }
                    });
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    @Override
    public void onViewModelObserver() {
    }

    public static class Builder {

        private String title;

        private String content;

        private String protocolHint;

        private Listener listener;

        /**
         * Stores the text that afterViewBind renders into titleView.
         */
        public Builder setContent(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * An empty or null value hides the protocol row, which also lifts the checkbox requirement
         * on confirm.
         */
        public Builder setProtocolText(String content) {
            this.content = content;
            return this;
        }

        public Builder setProtocolErrorText(String protocolHint) {
            this.protocolHint = protocolHint;
            return this;
        }

        /**
         * Creates a fresh dialog on each call and marks it non-cancelable after showFor, so the
         * back key and outside touches do not close it.
         */
        public OpenLoginTypeDialog show(FragmentActivity activity) {
            OpenLoginTypeDialog dialog = new OpenLoginTypeDialog();
            dialog.builder = this;
            dialog.showFor(activity);
            dialog.setCancelable(false);
            return dialog;
        }

    }
}
