package com.ixlavel.trust.base.face.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.base.face.data.model.FaceResultInfo;
import com.ixlavel.trust.base.face.data.model.FaceTokenInfo;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

/**
 * Request helper for the face verification endpoints. Every URL is built on AppConfig.BASE_URL.
 */
public class FaceApi extends HttpRequestHelper {

    /**
     * This is a GET with no parameters. Its response is parsed into FaceResultInfo, the same type
     * that verifyFace returns.
     */
    public void initFaceCheck(BizResponseCallback<FaceResultInfo> callback) {
        get(AppConfig.BASE_URL + "user/real/face/init", callback);
    }

    /**
     * 进行人脸检测
     *
     * @param actionType 操作类型
     * @param phone      手机号
     * @param bizToken   初始化用的Token
     * @param faceImage  照片
     * @param callback   检测结果
     */
    public void verifyFace(String actionType, String phone, String bizToken, byte[] faceImage, BizResponseCallback<FaceResultInfo> callback) {
        // bizToken is expected to be the FaceTokenInfo.bizToken from getFaceToken. The face image
        // is sent as raw bytes.
        post(AppConfig.BASE_URL + "face/verifyV4", new RequestParams().put("bizToken", bizToken).put("image", faceImage).put("actionType", actionType).put("phoneNo", phone), callback);
    }


    /**
     * 获取人脸识别鉴权所需要的 bizToken
     *
     * @param actionType 人脸识别场景
     * @param phone      手机号
     * @param callback   callback 接口调用结果回调对象
     */
    public void getFaceToken(String actionType, String phone, BizResponseCallback<FaceTokenInfo> callback) {
        post(AppConfig.BASE_URL + "face/getFaceTokenV4", new RequestParams().put("actionType", actionType).put("phoneNo", phone), callback);
    }
}
