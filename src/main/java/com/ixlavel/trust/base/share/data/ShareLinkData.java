/*
 * Holds the fields of a link-share request; fastjson fills each field from the JSON key of the
 * same name.
 */
package com.ixlavel.trust.base.share.data;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareLinkData {

    @JSONField(name = "channel")
    public String channel;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "link")
    public String link;

}
