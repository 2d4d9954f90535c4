/*
 * Lazily creates one instance that fetches a PageSizeProvider from ServiceLocator once. Each size
 * then comes from the provider unless the provider is missing or returns zero or less.
 */
package com.zallara.ff.base.page.theme;

import com.zallara.ff.base.config.ServiceLocator;

/**
 * 页面文字大小配置管理器
 *
 */
public class PageTextSizes {
    private static volatile PageTextSizes instance;

    private PageSizeProvider provider;

    /**
     * The second null check inside the lock stops two threads from each creating an instance.
     */
    public static PageTextSizes getInstance() {
        if (instance == null) {
            synchronized (PageTextSizes.class) {
                if (instance == null) {
                    PageTextSizes created = new PageTextSizes();
                    created.initProvider();
                    instance = created;
                }
            }
        }
        return instance;
    }

    private void initProvider() {
        provider = ServiceLocator.getInstance().getPageSizeProvider();
    }

    public int getTitleSize() {
        // For example, a provider returning 0 or -1 yields 16, while one returning 18 yields 18.
        if (provider == null || provider.getTitleSize() <= 0) {
            return 16;
        }
        return provider.getTitleSize();
    }

    public int getBodySize() {
        if (provider == null || provider.getBodySize() <= 0) {
            return 14;
        }
        return provider.getBodySize();
    }

    public int getCaptionSize() {
        if (provider == null || provider.getCaptionSize() <= 0) {
            return 12;
        }
        return provider.getCaptionSize();
    }

    public int getButtonSize() {
        if (provider == null || provider.getButtonSize() <= 0) {
            return 16;
        }
        return provider.getButtonSize();
    }

}
