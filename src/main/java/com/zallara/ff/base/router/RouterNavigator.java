package com.zallara.ff.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renvonia.common.router.ActivityResultUtil;
import com.renvonia.common.router.OnActivityResult;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.Router;

/**
 * @brief 导航管理
 */
public class RouterNavigator {

    /**
     * @fn
     * @brief 启动Intent，非Activity上下文时添加NEW_TASK标记
     * @param context 上下文
     * @param intent 待启动的Intent
     * @return void
     */
    public static void startIntent(Context context, Intent intent) {
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw, hence the flag. The flag is added to the caller's own intent
        // object.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * @fn
     * @brief 启动Activity
     * @param context 上下文
     * @param activityClass 目标Activity
     * @return void
     */
    public static void startActivityClass(Context context, Class<? extends Activity> activityClass){
        startIntent(context, new Intent(context,activityClass));
    }

    /**
     * @fn
     * @brief 路由跳转
     * @param context 上下文
     * @param route 路由
     * @return void
     */
    public static void navigateFromContext(Context context,String route){
        // The route is prefixed with the configured scheme and host here. navigateInContext and
        // navigateSimple pass the route through unchanged, so those need a full URL.
        Router.execute(context, RouteUrls.forRoute(route).toString());
    }

    /**
     * @fn
     * @brief 根据路由跳转
     * @param route 路由
     * @return void
     */
    public static void navigateRoute(String route){
        Router.execute(RouteUrls.forRoute(route).toString());
    }

    /**
     * @fn
     * @brief 启动Activity并接收返回结果
     * @param activity activity
     * @param intent intent
     * @param requestCode 请求码
     * @param listener 回调函数
     * @return void
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, OnActivityResult listener) {
         // activity must be a FragmentActivity, otherwise the cast throws ClassCastException.
         ActivityResultUtil.startForResult((FragmentActivity) activity, intent, requestCode, listener);
    }


    /**
     * @fn
     * @brief 使用默认请求码启动Activity并接收返回结果
     * @param activity activity
     * @param intent intent
     * @param listener 回调函数
     * @return void
     */
    public static void startActivityForResultDefault(Activity activity, Intent intent, OnActivityResult listener){
        // Every call through this method uses request code 10000, so two pending requests from one
        // activity share it.
        startActivityForResult(activity, intent, 10000, listener);
    }

    /**
     * @fn
     * @brief 启动指定Activity并接收返回结果
     * @param activity activity
     * @param activityClass 目标Activity
     * @param listener 回调函数
     * @return void
     */
    public static void startClassForResult(Activity activity, Class<? extends Activity> activityClass, OnActivityResult listener){
        // The intent names an explicit class, so the application context is enough to resolve it.
        startActivityForResultDefault(activity, new Intent(activity.getApplicationContext(), activityClass), listener);
    }

    /**
     * @fn
     * @brief 路由跳转并接收返回结果
     * @param activity activity
     * @param route 路由
     * @param listener 回调函数
     * @return void
     */
    public static void navigateForResult(Activity activity,String route,OnActivityResult listener) {
        // Unlike navigateFromContext, the route is used as given, without adding scheme and host.
        Router.execute(activity, route, listener);
    }

    /**
     * @fn
     * @brief 路由跳转并回调结果
     * @param route 路由
     * @param onRouterResult 回调参数
     * @return void
     */
    public static void navigateWithCallback(String route,OnRouterResult onRouterResult) {
        Router.execute(route, onRouterResult);
    }

    /**
     * @fn
     * @brief 在指定上下文中路由跳转
     * @param context context
     * @param route route
     * @return void
     */
    public static void navigateInContext(Context context,String route) {
        Router.execute(context, route);
    }

    /**
     * @fn
     * @brief 在指定上下文中路由跳转并回调结果
     * @param context context
     * @param route route
     * @param onRouterResult Router回调参数
     * @return void
     */
    public static void navigateInContextWithCallback(Context context,String route, OnRouterResult onRouterResult) {
        Router.execute(context,route, onRouterResult);
    }

    /**
     * @fn
     * @brief 路由跳转
     * @param route route
     * @return void
     */
    public static void navigateSimple(String route) {
        Router.execute(route);
    }
}
