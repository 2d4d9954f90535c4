package com.ixlavel.trust.home.launch.router;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

/**
 * description: 欢迎页面路由
 */
@RouterHost("app.example")
@RouterScheme("sxxt")
public interface LaunchRouter {
    /**
     * 欢迎页面
     * sxxt://app.example/launch/show
     *
     * @param url 跳转链接
     * @param needOpenTab 是否需要打开底部tab
     */
    @Path("launch/show")
    @RouterHandler(LaunchRouterHandler.class)
    void showLaunch(@Param("url") String url,
                @Param("needOpenTab") boolean needOpenTab);
}
