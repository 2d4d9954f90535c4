/*
 * Holds a face-check result as fastjson parses it: a success flag, a token, and the failure title,
 * icon, text and up to two buttons. It is Serializable so it can travel as an intent extra.
 */
package com.ixlavel.trust.base.face.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 人脸识别结果返回
 */
public class FaceResultInfo implements Serializable {

    /**
     * Values for ButtonInfo.buttonStatus; the default fallback result uses BUTTON_CLOSE.
     */
    public static final int BUTTON_BUSINESS = 0;

    public static final int BUTTON_RETRY = 1;

    public static final int BUTTON_CLOSE = 2;

    @JSONField(name = "token")
    public String token;

    @JSONField(name = "faceSuccess")
    public boolean faceSuccess;

    @JSONField(name = "failTitle")
    public String failTitle;

    @JSONField(name = "failIconUrl")
    public String failIconUrl;

    @JSONField(name = "failContent")
    public String failContent;

    @JSONField(name = "failButton1")
    public ButtonInfo failButton1;

    @JSONField(name = "failButton2")
    public ButtonInfo failButton2;

    /**
     * Fallback used when the init request fails or returns a business error: a failed result with
     * a generic service-error title and text and one close button, with no token or icon.
     */
    public static FaceResultInfo getDefaultFaceResultInfo() {
        ButtonInfo buttonInfo = new ButtonInfo();
        buttonInfo.buttonStatus = FaceResultInfo.BUTTON_CLOSE;
        buttonInfo.buttonText = "稍后再试";
        return new FaceResultInfo( false, "服务异常","请稍后再试",buttonInfo);
    }

    public FaceResultInfo() {

    }

    /**
     * Sets only the failure fields; token, icon URL and the second button stay null.
     */
    public FaceResultInfo(boolean faceSuccess, String failTitle, String failContent, ButtonInfo failButton1) {
        this.faceSuccess = faceSuccess;
        this.failTitle = failTitle;
        this.failContent = failContent;
        this.failButton1 = failButton1;
    }

    public static class ButtonInfo implements Serializable {

        @JSONField(name = "buttonStatus")
        public int buttonStatus;

        @JSONField(name = "buttonText")
        public String buttonText;

        @JSONField(name = "buttonUrl")
        public String buttonUrl;

    }

}
