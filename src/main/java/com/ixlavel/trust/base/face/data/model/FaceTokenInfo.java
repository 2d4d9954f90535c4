/*
 * Response body of the token request, mapping its single bizToken field.
 */
package com.ixlavel.trust.base.face.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取人脸识别鉴权所需要的 bizToken 返回
 */
public class FaceTokenInfo {

    @JSONField(name = "bizToken")
    public String bizToken;

}
