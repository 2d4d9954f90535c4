/*
 * Declares the product routes through router annotations under one scheme and host. Each @Param
 * name becomes a bundle key, and the handlers and view models read those keys. The introduction
 * route opens its activity directly with a request code and runs LoginRouterTask. The list and
 * detail routes go through handlers, which apply BaseRouteHandler's login and account-opening
 * checks before navigating.
 */
package com.ixlavel.trust.invest.product.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.invest.product.ProductIntroductionActivity;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.example")
@RouterScheme("sxxt")
public interface ProductRouter {
    /**
     * "introductionUrl" is the key that ProductIntroductionViewModel.markInitialized reads. The
     * activity returns RESULT_OK only after the countdown ends and the user confirms.
     */
    @Path("product/introduction")
    @Activity(ProductIntroductionActivity.class)
    @RequestCode(10000)
    @Task(LoginRouterTask.class)
    void openIntroduction(@Param("introductionUrl") String url);

    /**
     * "login" and "open" are read by BaseRouteHandler, and "open" takes effect only when "login"
     * is true.
     */
    @Path("product/list")
    @RouterHandler(ProductListRouteHandler.class)
    void openProductList(@Param("status") String productStatus,
                         @Param("title") String title,
                         @Param("login") boolean needLogin,
                         @Param("open") boolean beNecessaryOpenAccount);

    /**
     * "openProduct" selects which detail activity ProductDetailRouteHandler starts, and it is
     * separate from the "open" account-opening flag.
     */
    @Path("product/detail")
    @RouterHandler(ProductDetailRouteHandler.class)
    void openProductDetail(@Param("prodCode") String prodCode,
                           @Param("openProduct") boolean isOpenProduct,
                           @Param("login") boolean needLogin,
                           @Param("open") boolean beNecessaryOpenAccount);
}
