/*
 * Parameters a web page passes to the face-check handler; both page flags start as true, and the
 * presenter relies on this when it gets no params.
 */
package com.ixlavel.trust.base.face.presenter;

import com.alibaba.fastjson.annotation.JSONField;

public class FaceCheckParams {

    /**
     * 人脸识别场景
     */
    @JSONField(name = "actionType")
    public String actionType;

    /**
     * 是否使用引导页
     */
    @JSONField(name = "useGuidePage")
    public boolean useGuidePage = true;

    /**
     * 是否使用结果页
     */
    @JSONField(name = "useResultPage")
    public boolean useResultPage = true;

    public String phone;

}
