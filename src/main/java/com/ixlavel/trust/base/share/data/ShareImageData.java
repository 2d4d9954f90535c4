/*
 * Holds the fields of an image-share request, which fastjson maps from the page's JSON keys.
 */
package com.ixlavel.trust.base.share.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ShareImageData {

    @JSONField(name = "channel")
    public String channel;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "images")
    public List<String> images;

}
