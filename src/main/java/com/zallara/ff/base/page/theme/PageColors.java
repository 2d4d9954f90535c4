/*
 * Hands out page colors from a lazily created singleton that asks ServiceLocator once for a
 * PageColorProvider. Each getter uses the provider's value unless the provider is missing or
 * returns 0. In that case a fixed fallback color is parsed instead.
 */
package com.zallara.ff.base.page.theme;

import androidx.annotation.ColorInt;

import com.syvilor.common.util.UICompatUtils;
import com.zallara.ff.base.config.ServiceLocator;

/**
 * 页面颜色配置管理器
 *
 */
public class PageColors {
    /**
     * volatile plus the second null check under the lock keeps the double-checked creation
     * correct, so only one instance is built.
     */
    private static volatile PageColors instance;
    private PageColorProvider provider;

    public static PageColors getInstance() {
        if (instance == null) {
            synchronized (PageColors.class) {
                if (instance == null) {
                    PageColors created = new PageColors();
                    // The provider is read before the instance is published, and only this once,
                    // so later changes in what ServiceLocator returns are not picked up.
                    created.initProvider();
                    instance = created;
                }
            }
        }
        return instance;
    }

    private void initProvider() {
        provider = ServiceLocator.getInstance().getPageColorProvider();
    }

    @ColorInt
    public int getPrimaryColor() {
        // Because 0 means unset, a provider cannot choose the color value 0; when the provider
        // does answer, it is called twice.
        if (provider == null || provider.getPrimaryColor() == 0) {
            return UICompatUtils.parseColor("#4b5e86");
        }
        return provider.getPrimaryColor();
    }

    @ColorInt
    public int getHintColor() {
        if (provider == null || provider.getHintColor() == 0) {
            return UICompatUtils.parseColor("#999999");
        }
        return provider.getHintColor();
    }

    @ColorInt
    public int getBackgroundColor() {
        if (provider == null || provider.getBackgroundColor() == 0) {
            return UICompatUtils.parseColor("#f5f6f7");
        }
        return provider.getBackgroundColor();
    }

    @ColorInt
    public int getSubTextColor() {
        if (provider == null || provider.getSubTextColor() == 0) {
            return UICompatUtils.parseColor("#666666");
        }
        return provider.getSubTextColor();
    }

    @ColorInt
    public int getTitleColor() {
        if (provider == null || provider.getTitleColor() == 0) {
            return UICompatUtils.parseColor("#333333");
        }
        return provider.getTitleColor();
    }

    @ColorInt
    public int getDividerColor() {
        if (provider == null || provider.getDividerColor() == 0) {
            return UICompatUtils.parseColor("#e8e8e8");
        }
        return provider.getDividerColor();
    }
}
