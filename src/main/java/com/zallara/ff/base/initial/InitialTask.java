/*
 * Drives application startup under the onApplicationCreate target. In a process other than the
 * main one, it only sets up channel push and then stops. In the main process it registers
 * foreground tracking and then runs init. init sets up activity tracking, swipe-back, the logging
 * switch, cache, business-interface registration and cross-module registration. It then runs HTTP,
 * router and log setup, the main-thread tasks, and finally queues a background step through
 * TaskHelper.
 */
package com.zallara.ff.base.initial;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.AutoTarget;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.ixlavel.trust.base.config.FastFrameConfig;
import com.ixlavel.trust.base.init.ForegroundInit;
import com.ixlavel.trust.home.tab.export.RouterAutoBowArrow;
import com.ixlavel.trust.home.template.export.TemplateAutoBowArrow;
import com.ixlavel.trust.invest.authenticate.export.MisAutoBowArrow;
import com.ixlavel.trust.invest.init.JsPluginInit;
import com.ixlavel.trust.mine.care.export.CaringModelInit;
import com.renvonia.common.base.page.task.TaskHelper;
import com.renvonia.common.process.ProcessUtil;
import com.syvilor.common.swipebacklayout.SwipeBackManager;
import com.syvilor.common.taskscheduler.config.LogConfig;
import com.syvilor.common.taskscheduler.task.SimpleTaskCallback;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.lifecycle.ActivityStackManager;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.template.init.TemplateInit;
import com.zallara.ff.base.umeng.init.UMengPreInit;
import com.zallara.ff.base.umeng.push.UPushInitInChannel;

@AutoBowArrow(target = "onApplicationCreate")
public class InitialTask implements IAutoBowArrow {

    /**
     * The process check runs before anything else, so secondary processes never reach the
     * lifecycle registrations or init.
     */
    @Override
    public void shoot() {
        // 非主进程(service等)
        if (!ProcessUtil.isMainProcess(AppContext.getApplication())) {
            // 初始化渠道Application
            onChannelProcess();
            // Returning here means a channel process gets no HTTP, router, cache or log setup from
            // this class.
            return;
        }

        // Foreground-state tracking is registered only in the main process, before every step in
        // init.
        AppForegroundStateManager.getInstance().register(AppContext.getApplication());
        init();
    }

    /**
     * Each step runs synchronously on the calling thread in the order written. The exception is
     * onBackgroundThread, which runs through TaskHelper's "initAsync" callback. By the time that
     * callback is queued, every main-thread step has already returned.
     */
    private void init() {
        // Activity管理注册
        ActivityStackManager.getInstance().register(AppContext.getApplication());

        // 左滑退出
        SwipeBackManager.init(AppContext.getApplication(), null);

        // 是否打开日志
        LogConfig.setLoggingEnabled(AppContext.isDebug());

        //初始化缓存
        CacheManager.init(AppContext.getAppContext());

        // Business-interface registration runs before initComponents, so it precedes HTTP, router,
        // route and JS plugin setup.
        registerMis();

        // 跨模块协议
        registerFFCenter();

        // 初始化各组件
        initComponents();

        // 在主线程中执行初始化任务
        onMainThread();

        // 异步初始化
        TaskHelper.runCallback("initAsync", new SimpleTaskCallback() {

            // The callback only invokes onBackgroundThread, whose body is empty, so the queued
            // task does no work of its own.
            @Override
            public Object call() throws Exception {
                // 在后台线程中执行初始化操作
                onBackgroundThread();
                // No value is produced, so null is returned as the task result.
                return null;
            }
        });

    }

    /**
     * 初始化各组件
     */
    private void initComponents() {
        // http
        new HttpInit().setup();

        // router
        initRouter();

        // log
        LogUtil.init(AppContext.isDebug(), AppContext.getApplication().getPackageName());
    }

    /**
     * 初始化router框架
     */
    private void initRouter() {
        // router
        RouterInit routerInit = new RouterInit();
        // Router.init runs inside RouterInit before registerRouter and registerJsPlugin. Every
        // route and plugin registration below therefore happens after the router has been
        // initialized.
        routerInit.init();

        // 在执行路由相关注册
        registerRouter();
        // 注册JsPlugin
        registerJsPlugin();
    }

    /**
     * 初始化渠道相关的任务
     */
    @AutoTarget(name = TaskNames.onChannelProcess)
    private void onChannelProcess() {
        // UPush初始化
        new UPushInitInChannel().shoot();
    }

    /**
     * 在主线程中初始化
     */
    @AutoTarget(name = TaskNames.onMainThread)
    private void onMainThread() {
        // 通用任务
        // biz event
        new EventInitial().shoot();
        // application onCreate 的初始化
        new AppComponentInitial().shoot();
        // care model
        new CaringModelInit().shoot();
        // Runs fourth in the main-thread sequence, after event config, app components and care
        // mode. EventInitial and AppComponentInitial carry their own main-thread annotations, but
        // they are also invoked directly earlier in this sequence.
        new ForegroundInit().shoot();
        // 友盟
        new UMengPreInit().shoot();
        // 模板
        new TemplateInit().shoot();
    }

    /**
     * 在后台线程初始化， 可以扩展
     */
    @AutoTarget(name = TaskNames.onBackgroundThread)
    private void onBackgroundThread() {
    }

    /**
     * 跨模块协议注册, 总框架内的东西
     */
    @AutoTarget(name = TaskNames.initFfCenter)
    private void registerFFCenter() {
        // 模板
        new TemplateAutoBowArrow().shoot();
        // Framework-level registration runs before initComponents, so it completes before HTTP and
        // router setup begin.
        new FastFrameConfig().shoot();
    }

    /**
     * 注册 JS 插件
     */
    @AutoTarget(name = TaskNames.registerJsPlugin)
    private void registerJsPlugin() {
        // 投资
        new JsPluginInit().shoot();
        // 服务
        new com.ixlavel.trust.service.init.JsPluginInit().shoot();
        // 基础
        new com.ixlavel.trust.base.init.JsPluginInit().shoot();
        // 协议
        new com.zallara.ff.base.protocol.init.JsPluginInit().shoot();
    }

    /**
     * 模块化，业务接口注册, 各子模块的URL等需要全局内注册的协议
     */
    @AutoTarget(name = TaskNames.registerMis)
    private void registerMis() {
        // Invest-module business interfaces are registered first. The calls below use fully
        // qualified names because several modules expose a class with the same simple name,
        // MisAutoBowArrow.
        new MisAutoBowArrow().shoot();

        // The care-mode module registers its business interfaces in this method as well as running
        // CaringModelInit on the main thread.
        new com.ixlavel.trust.mine.care.export.MisAutoBowArrow().shoot();

        //-------------我的模块----------------------
        new com.ixlavel.trust.mine.address.export.MisAutoBowArrow().shoot();
        // The bank module's registrar lives in a router package, unlike the export packages the
        // other modules use.
        new com.ixlavel.trust.mine.bank.router.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.password.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.message.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.manager.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.realname.export.MisAutoBowArrow().shoot();

        //--------------服务模块----------------------
        new com.ixlavel.trust.service.app.export.MisAutoBowArrow().shoot();
        // Service-module registrars follow the mine-module ones; each is a separately named class
        // invoked once.
        new com.ixlavel.trust.service.update.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.privacy.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.code.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.user.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.flow.export.MisAutoBowArrow().shoot();
        new com.ixlavel.trust.service.login.export.MisAutoBowArrow().shoot();
    }

    /**
     * 模块化，路由注册
     * <p>
     * 各子模块内部的路由注册。
     */
    @AutoTarget(name = TaskNames.registerRouter)
    private void registerRouter() {
        // 首页 tab
        new RouterAutoBowArrow().shoot();
        // 启动
        new com.ixlavel.trust.home.launch.export.RouterAutoBowArrow().shoot();
        // 投资
        new com.ixlavel.trust.invest.product.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.invest.record.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.invest.pay.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.invest.contract.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.invest.order.export.RouterAutoBowArrow().shoot();

        // 我的
        new com.ixlavel.trust.mine.password.export.RouterAutoBowArrow().shoot();
        // Mine-module routes are registered after the home and invest ones; bank again comes from
        // its router package.
        new com.ixlavel.trust.mine.address.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.manager.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.risktest.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.logoff.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.phone.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.message.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.bank.router.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.set.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.mine.realname.export.RouterAutoBowArrow().shoot();

        // 服务
        new com.ixlavel.trust.service.privacy.export.RouterAutoBowArrow().shoot();
        // Service-module routes follow the mine-module ones.
        new com.ixlavel.trust.service.login.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.service.flow.export.RouterAutoBowArrow().shoot();
        // The face, ID card and share registrars come from base packages but are invoked alongside
        // the service routes.
        new com.ixlavel.trust.base.face.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.base.idcard.export.RouterAutoBowArrow().shoot();
        new com.ixlavel.trust.base.share.business.export.RouterAutoBowArrow().shoot();
    }

}
