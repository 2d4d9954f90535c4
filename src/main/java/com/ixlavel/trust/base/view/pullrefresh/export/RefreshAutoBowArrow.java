/*
 * Installs GlobalRefreshHeader as the default header factory of PullRefreshLayout. The autoinject
 * mechanism runs shoot() for the "init_ui" target, registering this through the @AutoBowArrow
 * annotation.
 */
package com.ixlavel.trust.base.view.pullrefresh.export;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.base.view.pullrefresh.GlobalRefreshHeader;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.DefaultRefreshHeaderCreator;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshLayout;

/**
 * 描述: 全局刷新头set自动注入
 */
@AutoBowArrow(target = "init_ui")
public class RefreshAutoBowArrow implements IAutoBowArrow {

    /**
     * The creator is set statically. Layouts that ask for a default header after this runs each
     * get their own new GlobalRefreshHeader built with the context passed in.
     */
    @Override
    public void shoot() {
        PullRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            @NonNull
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new GlobalRefreshHeader(context);
            }
        });
    }
}
