/*
 * All routing state lives in static fields. init stores the Builder's settings and, when given an
 * application, tracks the current activity; addRouterIndex and addSchemeHandler fill the lookup
 * tables. execute filters the URL, then either hands it to a scheme handler or finds the route
 * method, copies its @Param query values into a RouterInfo and bundle, and starts the @Task chain.
 * The chain advances only through each task's callback, so a route may open after execute has
 * returned; open then calls a @RouterHandler or starts the @Activity. Every failure goes through
 * fail.
 */
package com.renvonia.common.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.Task;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Routes URLs (scheme://host/path?params) to the methods of the route interfaces added with
 * addRouterIndex. A URL is matched on its path alone, since route interfaces declare different
 * schemes and hosts; a scheme with a scheme handler (http, https) goes to that handler instead.
 * Without a context the last resumed activity is used, else the application.
 */
public class Router {

    /**
     * init replaces this as a whole. Until then it is an empty Builder, so there is no filter, no
     * exception handler and no application to fall back on.
     */
    private static Builder config = new Builder();
    private static final Map<String, Method> routes = new HashMap<>();
    /**
     * Keyed by the scheme exactly as it was added, but execute looks it up with the lowercased
     * scheme.
     */
    private static final Map<String, ISchemeHandler> schemeHandlers = new HashMap<>();
    /**
     * Weak, so a tracked activity can still be collected. It starts empty, so get() returns null
     * until an activity is created or resumed.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void init(Builder builder) {
        config = builder;
        // Without an application nothing is tracked, and execute without a context falls back to
        // config.application.
        if (builder.application != null) {
            builder.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle state) { topActivity = new WeakReference<>(activity); }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { topActivity = new WeakReference<>(activity); }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) {
                    // Cleared only when the destroyed activity is the tracked one; destroying an
                    // older activity leaves the newer reference in place.
                    if (topActivity.get() == activity) {
                        topActivity.clear();
                    }
                }
            });
        }
    }

    /**
     * Adds every method of a route interface that carries @Path; a later interface with the same
     * path replaces the earlier one.
     */
    public static void addRouterIndex(Class<?> routerInterface) {
        // getMethods also returns methods inherited from superinterfaces, so their @Path routes
        // are added too.
        for (Method method : routerInterface.getMethods()) {
            Path path = method.getAnnotation(Path.class);
            if (path != null) {
                routes.put(trimSlashes(path.value()), method);
            }
        }
    }

    public static void addSchemeHandler(String scheme, ISchemeHandler handler) {
        schemeHandlers.put(scheme, handler);
    }

    public static void execute(String url) {
        execute(null, url, null);
    }

    public static void execute(Context context, String url) {
        execute(context, url, null);
    }

    public static void execute(String url, OnRouterResult result) {
        execute(null, url, result);
    }

    /**
     * An OnActivityResult result gets the activity's result when the route declares a request
     * code and the context is a FragmentActivity.
     */
    public static void execute(Context context, String url, OnRouterResult result) {
        if (context == null) {
            // Prefers the tracked activity, so the activity start in open needs no
            // FLAG_ACTIVITY_NEW_TASK; the application is used when no tracked activity is alive.
            context = topActivity.get() != null ? topActivity.get() : config.application;
        }
        try {
            // An empty or null URL is reported through fail like any other error, so the result
            // still hears of it.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("empty url");
            }
            if (config.urlFilter != null) {
                // The filtered URL replaces the original, so scheme matching, parsing,
                // RouterInfo.url and failure reports all see the rewritten one.
                url = config.urlFilter.filter(url);
            }
            Uri uri = Uri.parse(url);
            // A URL without a scheme, such as /home/tab, skips the scheme handlers and goes
            // straight to path matching.
            ISchemeHandler schemeHandler = uri.getScheme() == null ? null : schemeHandlers.get(uri.getScheme().toLowerCase());
            if (schemeHandler != null) {
                // From here the scheme handler owns the result; no route lookup, param parsing or
                // task runs.
                schemeHandler.handle(context, url, result);
                return;
            }
            Method method = routes.get(trimSlashes(uri.getPath()));
            if (method == null) {
                throw new IllegalArgumentException("no route for path " + uri.getPath());
            }
            RouterInfo info = new RouterInfo();
            info.url = url;
            // The arrays are index-aligned with the method's parameters; a parameter without
            // @Param keeps a null name and a null value.
            Annotation[][] paramAnnotations = method.getParameterAnnotations();
            info.paramTypes = method.getParameterTypes();
            info.paramNames = new String[info.paramTypes.length];
            info.paramValues = new Object[info.paramTypes.length];
            for (int i = 0; i < paramAnnotations.length; i++) {
                for (Annotation annotation : paramAnnotations[i]) {
                    if (annotation instanceof Param) {
                        info.paramNames[i] = ((Param) annotation).value();
                        // Values stay strings as the query gives them, or null when the key is
                        // absent. For ?id=3, a @Param("id") int parameter gets the string 3 here,
                        // with int recorded in paramTypes.
                        info.paramValues[i] = uri.getQueryParameter(info.paramNames[i]);
                    }
                }
            }
            info.bundle = new Bundle();
            // Called only after every value has been read, so ParamHelper sees the complete
            // arrays.
            ParamHelper.putParams(info.bundle, info);
            Task task = method.getAnnotation(Task.class);
            // Starts the chain at index 0; with no @Task, the empty array makes runTasks open the
            // route at once.
            runTasks(context, method, info, task == null ? new Class[0] : task.value(), 0, result);
        } catch (Exception e) {
            fail(url, e, result);
        }
    }

    private static void runTasks(final Context context, final Method method, final RouterInfo info,
                                 final Class<? extends IRouterTask>[] tasks, final int index, final OnRouterResult result) throws Exception {
        // Example: with @Task({A, B}), index 0 runs A, A's success runs B at index 1, and B's
        // success reaches index 2, which equals the length and opens the route.
        if (index == tasks.length) {
            open(context, method, info, result);
            return;
        }
        // A new task instance is created for each run. An exception thrown synchronously here
        // propagates to execute's catch, while later callbacks report through their own fail
        // calls.
        tasks[index].newInstance().execute(context, info, new OnTaskResult() {
            @Override
            public void success() {
                try {
                    // This runs whenever the task calls success, outside execute's try, so
                    // exceptions must be caught and reported here.
                    runTasks(context, method, info, tasks, index + 1, result);
                } catch (Exception e) {
                    fail(info.url, e, result);
                }
            }

            @Override
            public void error(String message) {
                fail(info.url, new IllegalStateException(message), result);
            }

            // Cancel ends the chain silently: neither the exception handler nor the result is
            // called.
            @Override
            public void cancel() {
            }
        });
    }

    private static void open(Context context, Method method, RouterInfo info, OnRouterResult result) throws Exception {
        // A handler takes precedence over @Activity and reports to the result itself, so open does
        // not call onSuccess for it.
        RouterHandler handler = method.getAnnotation(RouterHandler.class);
        if (handler != null) {
            handler.value().newInstance().applyRouter(context, info, result);
            return;
        }
        com.renvonia.common.router.annotation.Activity target = method.getAnnotation(com.renvonia.common.router.annotation.Activity.class);
        if (target == null) {
            throw new IllegalStateException("route has neither activity nor handler: " + info.url);
        }
        // Every param in the bundle reaches the target activity as an intent extra.
        Intent intent = new Intent(context, target.value()).putExtras(info.bundle);
        RequestCode requestCode = method.getAnnotation(RequestCode.class);
        // The activity result is forwarded to the result only when all three conditions hold;
        // otherwise the activity starts without forwarding.
        if (requestCode != null && context instanceof FragmentActivity && result instanceof OnActivityResult) {
            ActivityResultUtil.startForResult((FragmentActivity) context, intent, requestCode.value(), (OnActivityResult) result);
        } else if (requestCode != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode.value());
        } else {
            if (!(context instanceof Activity)) {
                // A context that is not an activity, such as the application fallback, needs a new
                // task to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // Reached on each activity start path once the start call returns; a route with a handler
        // never gets here.
        if (result != null) {
            result.onSuccess();
        }
    }

    private static void fail(String url, Exception e, OnRouterResult result) {
        // The global exception handler is told first, then the caller's result; either may be
        // absent.
        if (config.exceptionHandler != null) {
            config.exceptionHandler.handler(url, e);
        }
        if (result != null) {
            result.onFailure(e);
        }
    }

    private static String trimSlashes(String path) {
        // Strips only runs of slashes at both ends, so //a//b/ becomes a//b. A null path becomes
        // the empty string.
        return path == null ? "" : path.replaceAll("^/+|/+$", "");
    }

    /**
     * Collects the settings for init. Each setter returns the builder, and unset fields stay null.
     */
    public static class Builder {
        private Application application;
        private IRouterUrlFilter urlFilter;
        private IExceptionHandler exceptionHandler;

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder routerUrlFilter(IRouterUrlFilter urlFilter) {
            this.urlFilter = urlFilter;
            return this;
        }

        public Builder exceptionHandler(IExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }
    }
}
