package com.ixlavel.trust.base.face.router;

import com.ixlavel.trust.base.face.api.FaceConstants;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHandler;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;

/**
 * 开启【人脸识别】相关页面
 */
@RouterHost("router.demo.example")
@RouterScheme("demoapp")
public interface FaceRouter {

    /**
     * 打开【人脸识别指引】
     *
     * @param actionType    人脸识别场景
     * @param phone         手机号
     * @param useResultPage 是否使用失败页面
     * @param showStep      是否显示指示符
     */
    @Path("face/guide")
    @RequestCode(3001)
    @RouterHandler(GuideRouteHandler.class)
    void openGuide(@Param(FaceConstants.actionType) String actionType,
                   @Param(FaceConstants.phone) String phone,
                   @Param(FaceConstants.useResultPage) boolean useResultPage,
                   @Param(FaceConstants.showStep) boolean showStep
    );

    /**
     * 打开【人脸识别】检测
     */
    @Path("face/check")
    @RouterHandler(FaceCheckRouteHandler.class)
    void openCheck(@Param(FaceConstants.actionType) String actionType,
                   @Param(FaceConstants.phone) String phone
    );
}
