/*
 * Resolves the default look and widgets for pages from a lazily created singleton that reads a
 * PageStyleProvider from ServiceLocator once. Factory methods ask the provider first. They fall
 * back to a built-in dialog, retry view, empty view, loading view or toast when there is no
 * provider or it returns null. Resource and color getters treat 0 as unset and then return a
 * bundled drawable or a fixed color. The title-bar flags default to light and not translucent.
 */
package com.zallara.ff.base.page.theme;

import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.PageStateListener;
import com.renvonia.common.base.page.PageToast;
import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.R;
import com.zallara.ff.base.config.ServiceLocator;
import com.zallara.ff.base.page.dialog.DialogActionHandler;
import com.zallara.ff.base.page.loading.LoadingPresenter;
import com.zallara.ff.base.page.state.ToastMessenger;
import com.zallara.ff.base.page.views.embedded.EmbeddedPageView;
import com.zallara.ff.base.page.views.error.ErrorPageView;

/**
 * 页面默认样式管理器
 *
 */
public class PageStyle {
    /**
     * volatile together with the inner null check ensures the double-checked creation sees a fully
     * built instance.
     */
    private static volatile PageStyle instance;
    private PageStyleProvider provider;

    public static PageStyle getInstance() {
        if (instance == null) {
            synchronized (PageStyle.class) {
                if (instance == null) {
                    PageStyle style = new PageStyle();
                    // initProvider runs before the instance is published, so other threads see the
                    // provider field already read.
                    style.initProvider();
                    instance = style;
                }
            }
        }
        return instance;
    }

    private void initProvider() {
        provider = ServiceLocator.getInstance().getPageStyleProvider();
    }

    /**
     * 导航标题 默认样式创建
     */
    public MessageDialog createMessageDialog(FragmentActivity activity) {
        // A provider that returns null for this dialog is treated as if there were no provider.
        if (provider != null) {
            final MessageDialog bar = provider.createMessageDialog(activity);
            if (bar != null) {
                return bar;
            }
        }
        return new DialogActionHandler(activity);
    }


    /**
     * 错误页面
     */
    public RetryView createRetryView(@NonNull ViewGroup parent) {
        // Same as the two-argument createRetryView with no closeable.
        return createRetryView(parent, null);
    }

    /**
     * 错误页面
     */
    public RetryView createRetryView(@NonNull ViewGroup parent, @Nullable OnRetryClickListener closeable) {
        // The closeable listener, which may be null, is passed unchanged to both the provider and
        // the built-in ErrorPageView.
        if (provider != null) {
            RetryView header = provider.createRetryView(parent, closeable);
            if (header != null) {
                return header;
            }
        }
        return new ErrorPageView(parent, closeable);
    }

    /**
     * 空页面
     */
    public PageStateListener createEmptyView(@NonNull ViewGroup parent) {
        // Same fallback rule: the provider's view first, otherwise EmbeddedPageView.
        if (provider != null) {
            PageStateListener emptyView = provider.createEmptyView(parent);
            if (emptyView != null) {
                return emptyView;
            }
        }
        return new EmbeddedPageView(parent);
    }

    /**
     * 浅色标题栏：深色状态栏文字和黑色图标
     */
    public boolean isLightTitleBar() {
        // With no provider, the title bar is light. With one, its answer is used unchanged.
        if (provider == null) {
            return true;
        }
        return provider.isLightTitleBar();
    }

    /**
     * 返回按钮图标
     */
    @DrawableRes
    public int getBackNavigationIcon() {
        // Zero means unset, so the bundled back icon is returned; when the provider does have a
        // value, it is queried twice.
        if (provider != null && provider.getBackNavigationIcon() != 0) {
            return provider.getBackNavigationIcon();
        }
        return R.drawable.ic_navigation_back;
    }

    /**
     * loading默认样式创建
     */
    public LoadingView createLoadingView(@Nullable FragmentActivity activity, @NonNull ViewGroup parent) {
        if (provider != null) {
            // activity may be null and is forwarded unchanged to whichever loading view is built.
            LoadingView loadingPresent = provider.createLoadingView(activity, parent);
            if (loadingPresent != null) {
                return loadingPresent;
            }
        }
        return new LoadingPresenter(activity, parent);
    }

    /**
     * 标题栏背景颜色
     */
    @ColorInt
    public int getTitleBarBackgroundColor() {
        // 0 counts as unset and falls back to a white title bar.
        if (provider != null && provider.getTitleBarBackgroundColor() != 0) {
            return provider.getTitleBarBackgroundColor();
        }
        return UICompatUtils.parseColor("#FFFFFF");
    }

    /**
     * 文字颜色
     */
    @ColorInt
    public int getTextColor() {
        // The fallback text color applies when the provider is missing or returns 0.
        if (provider != null && provider.getTextColor() != 0) {
            return provider.getTextColor();
        }
        return UICompatUtils.parseColor("#333333");
    }

    /**
     * 网络错误页面图片
     */
    @DrawableRes
    public int getNetworkErrorImage() {
        if (provider != null && provider.getNetworkErrorImage() != 0) {
            return provider.getNetworkErrorImage();
        }
        return R.drawable.ic_network_fail;
    }

    /**
     * 空数据图片
     */
    @DrawableRes
    public int getEmptyImage() {
        // PullRefreshPage also uses this for its built-in empty placeholder.
        if (provider != null && provider.getEmptyImage() != 0) {
            return provider.getEmptyImage();
        }
        return R.drawable.ic_data_empty;
    }

    /**
     * loading图片
     */
    @DrawableRes
    public int getLoadingImage() {
        if (provider != null && provider.getLoadingImage() != 0) {
            return provider.getLoadingImage();
        }
        return R.drawable.ic_loading_gif;
    }

    /**
     * 自定义的图片资源
     */
    @DrawableRes
    public int getCustomDrawableRes() {
        if (provider != null && provider.getCustomDrawableRes() != 0) {
            return provider.getCustomDrawableRes();
        }
        // Unlike the other image getters, there is no bundled fallback, so callers get 0 and must
        // check for it before using the id.
        return 0;
    }

    /**
     * Returns the provider's toast if it gives one, otherwise a new ToastMessenger on every call.
     */
    public PageToast createToast() {
        if (provider != null) {
            PageToast toast = provider.getToast();
            if (toast != null) {
                return toast;
            }
        }
        return new ToastMessenger();
    }

    /**
     * 页面导航栏是否是透明的
     */
    public boolean isTranslucentTitleBar() {
        // Without a provider, the title bar is not translucent.
        if (provider == null) {
            return false;
        }
        return provider.isTranslucentTitleBar();
    }

    /**
     * 样式重置
     */
    public void onStyleReset() {
        // There is nothing to reset without a provider; otherwise the call is forwarded.
        if (provider == null) {
            return;
        }
        provider.onStyleReset();
    }
}
