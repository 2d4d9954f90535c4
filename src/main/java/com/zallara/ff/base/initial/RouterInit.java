/*
 * Initializes the Router with the application, a URL filter and an error handler. It then maps the
 * http and https schemes to SchemeManager's handler when one exists.
 */
package com.zallara.ff.base.initial;

import com.renvonia.common.router.IExceptionHandler;
import com.renvonia.common.router.IRouterUrlFilter;
import com.renvonia.common.router.ISchemeHandler;
import com.renvonia.common.router.Router;
import com.syvilor.common.util.LogUtil;
import com.zallara.ff.base.app.AppContext;
import com.zallara.ff.base.router.scheme.SchemeManager;

public class RouterInit {

    public void init() {
        Router.init(new Router.Builder().application(AppContext.getApplication())
                .routerUrlFilter(new IRouterUrlFilter() {
                    @Override
                    public String filter(String url) {
                        // Each URL given to the filter is replaced by SchemeManager's resolved
                        // form, and that returned string is what the filter yields.
                        return SchemeManager.getInstance().resolve(url);
                    }
                })
                .exceptionHandler(new IExceptionHandler() {
                    @Override
                    public void handler(String url, Exception e) {
                        // Router errors are logged only in debug builds; otherwise the handler
                        // does nothing with them.
                        if (AppContext.isDebug()) {
                            LogUtil.error("router error - %s,exception message :%s", url, e.getMessage());
                        }
                    }
                }));
        ISchemeHandler schemeHandler = SchemeManager.getInstance().getSchemeHandler();
        // When SchemeManager has no handler, this class registers nothing for http or https.
        if (schemeHandler != null) {
            Router.addSchemeHandler("http", schemeHandler);
            Router.addSchemeHandler("https", schemeHandler);
        }
    }
}
