/*
 * Wraps one image string bound from the JSON key image.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ImageInfo {
    @JSONField(name = "image")
    public String image;
}
