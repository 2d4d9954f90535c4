/*
 * Runs startup work for the application components in a fixed order: the app security SDK, then
 * the global image loader, then the pull-to-refresh component. The class is tagged for the
 * main-thread task with priority -1. InitialTask's main-thread step also creates it and calls
 * shoot directly.
 */
package com.zallara.ff.base.initial;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.base.view.pullrefresh.export.RefreshAutoBowArrow;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageOptions;
import com.syvilor.common.glide.impl.GlideImageLoader;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.page.theme.PageStyle;
import sdk.security.guard.core.AppSecurity;

/**
 * 初始化任务
 */
@AutoBowArrow(target = TaskNames.onMainThread, priority = -1)
public class AppComponentInitial implements IAutoBowArrow {

    @Override
    public void shoot() {
        // Security init comes first, so it has finished before the image loader or any UI
        // component is configured.
        initAppSecurity();
        initOthers();
    }

    /**
     * 初始化app加固sdk
     */
    private void initAppSecurity() {
        AppSecurity.init();
    }

    private void initOthers() {
        // Image loading goes through Glide with the application context. The default options use
        // the page style's custom drawable as the placeholder.
        ImageLoader.getBuilder()
                .setLoader(new GlideImageLoader(AppContext.getApplication()))
                .setOptions(ImageOptions.create().placeholder(PageStyle.getInstance().getCustomDrawableRes()));

        // 初始化UI
        initUI();
    }

    /**
     * 初始化UI
     */
    @AutoTarget(name = TaskNames.initUi)
    private void initUI() {
        // 初始化下拉刷新组件
        new RefreshAutoBowArrow().shoot();
    }
}
