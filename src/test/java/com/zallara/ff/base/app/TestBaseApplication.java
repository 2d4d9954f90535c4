package com.zallara.ff.base.app;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.syvilor.common.util.lifecycle.ActivityStackManager;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import jsbridge.core.api.plugin.manager.BridgeManager;

/**
 * The manifest's BaseApplication as Robolectric builds it for each test (it takes a class named
 * Test + the application's name). Robolectric runs all tests in one JVM, where the app's singletons
 * outlive a test; before the app starts, this drops what a new process would not have, so each test
 * starts the app as a device does.
 */
public class TestBaseApplication extends BaseApplication {

    /** The app's holders of one instance per process, in a field named instance. */
    private static final String[] SINGLETONS = {
            "com.syvilor.common.util.crash.CrashHandlerManager",
            "com.syvilor.common.template.TemplateRegistry",
            "com.syvilor.common.taskscheduler.task.TaskScheduler",
            "com.zallara.ff.base.config.ServiceLocator",
            "com.zallara.ff.base.router.scheme.SchemeManager",
            "com.zallara.ff.base.net.config.GlobalConfig",
            "com.zallara.ff.base.page.theme.PageStyle",
            "com.zallara.ff.base.page.theme.PageColors",
            "com.zallara.ff.base.page.theme.PageTextSizes",
            "com.zallara.ff.base.template.config.TemplateConfigHolder",
            "com.zallara.ff.base.umeng.push.host.PushHostManager",
            "com.zallara.ff.base.umeng.push.UPushManager",
            "com.zallara.ff.base.dialog.DialogManager",
            "com.zallara.ff.base.permission.PermissionRequester",
            "com.ixlavel.trust.service.auth3.UserSessionManager",
            "com.ixlavel.trust.service.config.AppConfigManager",
            "com.ixlavel.trust.service.privacy.PrivacyPolicyManager",
            "com.ixlavel.trust.service.privacy.PrivacyPolicyServiceImpl",
            "com.ixlavel.trust.service.auth2.LoginLockManager",
            "com.ixlavel.trust.service.auth2.LoginServiceImpl",
            "com.ixlavel.trust.service.login.type.LoginTypeManager",
            "com.ixlavel.trust.service.login.guide.LoginTypeGuideManager",
            "com.ixlavel.trust.invest.authenticate.InvestAuthManager",
    };

    @Override
    protected void attachBaseContext(Context base) {
        try {
            for (String name : SINGLETONS) {
                Field instance = Class.forName(name).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // the routes, services and JS actions that the start registers, and the file
            // provider's paths, which are those of this test's app folders
            clear(Router.class, "routes", null);
            clear(Router.class, "schemeHandlers", null);
            clear(ServiceLocator.class, "instances", null);
            clear(ServiceLocator.class, "classes", null);
            clear(BridgeManager.class, "entries", BridgeManager.getInstance());
            clear(FileProvider.class, "sCache", null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // a phone's shared storage is mounted, and the screens of an earlier test are gone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityStackManager stack = ActivityStackManager.getInstance();
        for (Activity top = stack.getTopActivity(); top != null; top = stack.getTopActivity()) {
            stack.onActivityDestroyed(top);
        }
        super.attachBaseContext(base);
    }

    private static void clear(Class<?> holder, String name, Object owner) throws ReflectiveOperationException {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(owner);
        if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else {
            ((Collection<?>) value).clear();
        }
    }
}
