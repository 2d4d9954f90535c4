/*
 * Contract for requesting login and reporting foreground changes.
 */
package com.ixlavel.trust.service.auth2;

import android.app.Activity;

public interface LoginService {

    void requireLogin(Activity activity, LoginCallback callback);

    void onForegroundChanged(boolean inForeground);
}
