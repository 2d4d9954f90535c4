/*
 * String keys naming the startup stages. The initializer classes use them in their AutoBowArrow
 * and AutoTarget annotations to tag each step.
 */
package com.zallara.ff.base.initial;

public interface TaskNames {
    /**
     * 主线程
     */
    String onMainThread = "on_main_thread";


    /**
     * 后台线程
     */
    String onBackgroundThread = "on_background_thread";

    /**
     * 渠道进程
     */
    String onChannelProcess = "on_channel_process";

    /**
     * 框架模块
     */
    String initFfCenter = "init_ff_center";

    /**
     * 业务相关模块
     */
    String registerMis = "register_mis";

    /**
     * 路由注册
     */
    String registerRouter = "register_router";

    /**
     * js 插件注册
     */
    String registerJsPlugin = "register_js_plugin";

    /**
     * 初始化UI
     */
    String initUi = "init_ui";

    String appLaunch = "app_launch";
}
