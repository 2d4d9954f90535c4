/*
 * Holds the footer JSON fields; fastjson maps bgPicUrl and bgColor onto the longer field names.
 */
package com.ixlavel.trust.home.template.footer.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FooterData {

    @JSONField(name = "height")
    public int height;

    @JSONField(name = "bgPicUrl")
    public String backgroundPicUrl;

    @JSONField(name = "bgColor")
    public String backgroundColor;
}
