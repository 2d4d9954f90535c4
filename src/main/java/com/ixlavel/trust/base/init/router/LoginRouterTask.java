/*
 * Router step that gates navigation on login. It asks the LoginService from ServiceLocator to
 * require a login, then maps the login result onto the router's OnTaskResult: failure to error,
 * cancel to cancel and success to success.
 */
package com.ixlavel.trust.base.init.router;

import android.app.Activity;
import android.content.Context;

import com.ixlavel.trust.service.auth2.LoginCallback;
import com.ixlavel.trust.service.auth2.LoginService;
import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.IRouterTask;
import com.renvonia.common.router.OnTaskResult;
import com.renvonia.common.router.RouterInfo;

public class LoginRouterTask implements IRouterTask {

	@Override
	public void execute(final Context context, RouterInfo routerInfo, final OnTaskResult callback) {
		// A context that is not an Activity, such as an application context, is passed on as null.
		Activity activity = null;
		if(context instanceof Activity) {
			activity = (Activity) context;
		}

		ServiceLocator.getService(LoginService.class).requireLogin(activity, new LoginCallback() {
			@Override
			public void onFailure() {
				// A null callback is allowed; the outcome is then dropped.
				if(callback != null) {
					callback.error("login error.");
				}
			}

			@Override
			public void onCancel() {
				if(callback != null) {
					callback.cancel();
				}
			}

			@Override
			public void onSuccess() {
				if(callback != null) {
					callback.success();
				}
			}
		});
	}
}
