/*
 * JSON model for the read-aloud text returned by the upload-init call.
 */
package com.ixlavel.trust.invest.record.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 双录读音文本接口
 */
public class VideoContentInfo {
    @JSONField(name = "videoReadContent")
    public String videoReadContent;
}
