/*
 * Answers a JS bridge call with isInstalled, which is true when a package whose name equals the
 * given appId, ignoring case, appears in the package manager's installed list.
 */
package com.zallara.ff.base.f.a.system;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zallara.ff.base.bean.AppInfo;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import app.jsbridge.callback.JsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   检测某个app是否已安装
 */
public class CheckAppInstalled extends BaseWebHandler<AppInfo> {
    @NonNull
    @Override
    protected JsCallback handle(TitleBarHost host, JsCallback callback, AppInfo args) {
        if(TextUtils.isEmpty(args.appId) ){
            return returnInvalidArgs(callback);
        }
        // Flag 0 asks for basic package info only. The list is scanned in order and the loop stops
        // at the first match.
        List<PackageInfo> pinfos =
                host.getActivity().getPackageManager().getInstalledPackages(0);
        if(pinfos != null){
            boolean exist = false;
            for(PackageInfo pinfo:pinfos){
                // Calling equalsIgnoreCase on appId means a null packageName simply fails to match
                // instead of throwing.
                if(args.appId.equalsIgnoreCase( pinfo.packageName)){
                    exist = true;
                    break;
                }
            }

            Map<String, Object> param = new HashMap<>();
            param.put("isInstalled", exist);
            return returnWithData(callback, 0, param);
        }else{
            // A null list from the package manager is reported as failure, not as a not-installed
            // answer.
            return returnFailure(callback);
        }
    }
}
