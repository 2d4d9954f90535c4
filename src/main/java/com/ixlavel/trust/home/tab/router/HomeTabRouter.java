/*
 * Declares the route that opens the tab screen at a given index. The annotations bind the path and
 * its index parameter to TabRouteHandler, which does the work.
 */
package com.ixlavel.trust.home.tab.router;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.router.example")
@RouterScheme("sxxt")
public interface HomeTabRouter {

    @Path("home/tab")
    @RouterHandler(TabRouteHandler.class)
    void openTab(@Param("index") int index);

}
