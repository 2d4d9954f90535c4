/*
 * Holds the scaling mode, the scale amount and the output quality that
 * WebViewScreenshot.compressToBase64 reads when it shrinks a capture.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageScaleOptions {

    /**
     * When true, scaleValue is a target width in pixels; when false, scaleValue multiplies both
     * sides.
     */
    @JSONField(name = "scaleWithMinPix")
    public boolean scaleWithMinPix = true;

    @JSONField(name = "scaleValue")
    public double scaleValue = 0;

    /**
     * Treated as a fraction; compressToBase64 multiplies it by 100, so 0.6 becomes quality 60.
     */
    @JSONField(name = "quality")
    public double quality = 0.6;
}
