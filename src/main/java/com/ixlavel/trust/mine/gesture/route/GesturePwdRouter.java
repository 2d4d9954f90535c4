/*
 * Annotation-only router interface: under the sxxt scheme and the given host, the path gesture/set
 * maps openSetGesture to SetGesturePwdActivity.
 */
package com.ixlavel.trust.mine.gesture.route;

import com.ixlavel.trust.mine.password.gesture.SetGesturePwdActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.router.example")
@RouterScheme("sxxt")
public interface GesturePwdRouter {
    @Activity(SetGesturePwdActivity.class)
    @Path("gesture/set")
    void openSetGesture();
}
