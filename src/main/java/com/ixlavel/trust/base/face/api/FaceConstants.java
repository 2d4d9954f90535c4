/*
 * Shared string keys for router parameters, intent extras and the face-check result event, used by
 * FaceRouter, the route handlers and the presenter.
 */
package com.ixlavel.trust.base.face.api;

public interface FaceConstants {

    /**
     * 人脸识别结果
     */
    String eventFaceCheckResult = "event_face_check_result";

    /**
     * 人脸识别结果页面
     */
    String useResultPage = "useResultPage";

    /**
     * 引导页是否显示步骤的标志
     */
    String showStep = "showStep";

    /**
     * 人脸识别动作
     */
    String actionType = "actionType";

    String phone = "phone";

}
