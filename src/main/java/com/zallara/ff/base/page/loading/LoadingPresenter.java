/*
 * Shows a page's loading, empty and message states in two ways. One is an overlay FrameLayout with
 * id loading_view_id, added to the container on first use and reused after that. The other is a
 * single non-cancelable LoadingDialog that is reused across calls. createLoadingView builds the
 * content for both and styles it by mode. show() only hides the overlay, hide() only dismisses the
 * dialog, and dismissAll does both.
 */
package com.zallara.ff.base.page.loading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.KeyboardUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.R;
import com.zallara.ff.base.page.theme.PageStyle;

public class LoadingPresenter implements com.renvonia.common.base.page.LoadingView {

    /**
     * May be null; then the container's context is used for the overlay views and the dialog.
     */
    private FragmentActivity activity;

    private ViewGroup container;

    private LoadingDialog dialog;

    public LoadingPresenter(@Nullable FragmentActivity activity, @NonNull ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * With an activity the application context is returned, so overlay views are built from it
     * while the dialog below is built from the activity itself.
     */
    private Context getContext() {
        if (activity != null) {
            return activity.getApplicationContext();
        }
        return container.getContext();
    }

    // Mode 1 shows the full-page style, any other mode the compact one
    private LoadingView createLoadingView(int mode, String text, int iconRes) {
        LoadingView loadingView = new LoadingView(getContext());
        if(mode == 1) {
            // Full-page style: the layout's background is removed and the icon is fixed at 48dp
            // square.
            UICompatUtils.setBackground(loadingView.loadingLayout, null);
            loadingView.loadingIcon.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dp2px(48), DimenUtil.dp2px(48)));
            // A negative iconRes falls back to PageStyle's loading image; showMessage always
            // passes -1, so the overlay always uses that image.
            ImageLoader.loadInto(loadingView.loadingIcon, iconRes < 0 ? PageStyle.getInstance().getLoadingImage() : iconRes);
            String data = text;
            // Null or empty text falls back to the fixed default caption, so mode 1 never shows a
            // blank label.
            if (StringUtils.isEmpty(data)) {
                data = "加载中...";
            }
            loadingView.loadingText.setVisibility(View.VISIBLE);
            loadingView.loadingText.setText(data);
        } else {
            // The compact style sets the text as given, even when empty, replacing LoadingView's
            // default caption.
            loadingView.setText(text);
            ImageLoader.loadInto(loadingView.loadingIcon, iconRes < 0 ? PageStyle.getInstance().getLoadingImage() : iconRes);
        }
        return loadingView;
    }

    @Override
    public void show() {
        // Hides the overlay only if an earlier showMessage created it; the dialog is left as it
        // is.
        FrameLayout loadingContainer = container.findViewById(R.id.loading_view_id);
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(int mode, String text) {
        FrameLayout tips = container.findViewById(R.id.loading_view_id);
        // The overlay is created once and found by id afterwards; making it clickable lets it take
        // touches, so views underneath don't react while it is shown.
        if (tips == null) {
            tips = new FrameLayout(getContext());
            tips.setId(R.id.loading_view_id);
            tips.setClickable(true);
            container.addView(tips, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Old content is cleared so repeated calls leave one loading view, not a stack of them.
        tips.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        tips.addView(createLoadingView(mode, text, -1), layoutParams);
        // Mode 1 covers the page with white; any other mode keeps the page visible behind the
        // content.
        if(mode == 1) {
            tips.setBackgroundColor(Color.WHITE);
        } else {
            tips.setBackgroundColor(Color.TRANSPARENT);
        }
        // Raised above siblings added to the container after the overlay was first created.
        tips.bringToFront();
        tips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageWithAction(int mode, String text, int iconRes) {
        LoadingView loadingView = createLoadingView(mode, text, iconRes);
        // Created lazily and reused. Each call passes a new LoadingView, so setContent marks it
        // unattached and the next show rebuilds the dialog's content.
        if(dialog == null) {
            dialog = new LoadingDialog(activity != null ? activity : container.getContext(), R.style.LoadingDialog);
        }

        dialog.setContent(loadingView).setCancelable(false);
        dialog.show();
        KeyboardUtils.hideSoftInput(activity);
    }

    @Override
    public void showError(int mode, String text) {
        // Errors use the dialog rather than the overlay, with the default icon.
        showMessageWithAction(mode, text, -1);
    }

    @Override
    public void showRetry() {
        // Retry reuses the full-page overlay style.
        showMessage(1, "加载中");
    }

    @Override
    public void showEmpty() {
        showMessage(TYPE_EMPTY, "暂无数据");
    }

    @Override
    public void hide() {
        // The overlay stays as it is; only the dialog is dismissed.
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void dismissAll() {
        // Hides the overlay and dismisses the dialog.
        show();
        hide();
    }
}
