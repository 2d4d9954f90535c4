/*
 * Declares the record guide route. The path record/guide on the sxxt scheme opens
 * RecordGuideActivity with request code 666 and LoginRouterTask attached. Its parameter keys are
 * the RecordParamKeys constants plus showStep. These are the same keys RecordGuideHandler puts
 * into the URL, though the handler sets only reserveId and showStep.
 */
package com.ixlavel.trust.invest.record.router;

import com.ixlavel.trust.base.init.router.LoginRouterTask;
import com.ixlavel.trust.invest.record.RecordGuideActivity;
import com.ixlavel.trust.invest.record.api.RecordParamKeys;
import com.renvonia.common.router.annotation.Activity;
import com.renvonia.common.router.annotation.Param;
import com.renvonia.common.router.annotation.Path;
import com.renvonia.common.router.annotation.RequestCode;
import com.renvonia.common.router.annotation.RouterHost;
import com.renvonia.common.router.annotation.RouterScheme;
import com.renvonia.common.router.annotation.Task;

@RouterHost("app.zallara.com")
@RouterScheme("sxxt")
public interface RecordGuideRouter {

    /**
     * 双录引导页
     * @param reserveId 预约单号
     * @param showStep 是否显示步骤
     * @param initUrl 视频引导页面初始化地址
     * @param uploadUrl 上传视频地址
     */
    @Activity(RecordGuideActivity.class)
    @Path("record/guide")
    @Task(LoginRouterTask.class)
    @RequestCode(666)
    void openRecordGuide(@Param(RecordParamKeys.reserveIdKey) String reserveId,
                         @Param("showStep") boolean showStep,
                         @Param(RecordParamKeys.initUrlKey) String initUrl,
                         @Param(RecordParamKeys.uploadUrlKey) String uploadUrl);

}
