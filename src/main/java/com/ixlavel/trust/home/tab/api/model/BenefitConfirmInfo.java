/*
 * Result of the benefit-confirm GET: a show flag plus a title, a value and a link, taken from JSON
 * keys of the same names.
 */
package com.ixlavel.trust.home.tab.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BenefitConfirmInfo {

    @JSONField(name = "show")public boolean show;
    @JSONField(name = "title")public String title;
    @JSONField(name = "value")public String value;
    @JSONField(name = "url")public String url;

}
