/*
 * Holds URLs and display flags read from JSON. The Java field names drop the bbs prefix that the
 * JSON keys carry, so the binding depends on the annotation, not on the field name.
 */
package com.ixlavel.trust.home.tab.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BbsConfig {

    @JSONField(name = "bbsSearchUrl")public String searchUrl;
    @JSONField(name = "bbsAccountUrl")public String accountUrl;
    @JSONField(name = "bbsPostUrl")public String postUrl;
    @JSONField(name = "showBrowse")public boolean showBrowse;
    @JSONField(name = "showComment")public boolean showComment;
    @JSONField(name = "shouldLogin")public boolean shouldLogin;

}
