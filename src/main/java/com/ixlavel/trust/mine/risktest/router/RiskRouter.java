/*
 * Declares the risk/test route under the sxxt scheme together with its handler; the showStep
 * parameter name matches RiskTestKeys.SHOW_STEP, the key RiskRouteHandler reads from the route
 * bundle.
 */
package com.ixlavel.trust.mine.risktest.router;

import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

@RouterHost("app.host.example")
@RouterScheme("sxxt")
public interface RiskRouter {
    @Path("risk/test")
    @RequestCode(666)
    @RouterHandler(RiskRouteHandler.class)
    void openRiskTest(@Param("showStep") boolean showStep);
}
