/*
 * Plain code and description pair, serialised by fastjson under the keys code and desc;
 * RadioBottomDialog shows desc on each row.
 */
package com.ixlavel.trust.base.view.dialog;

import com.alibaba.fastjson.annotation.JSONField;

public class Option {

    public Option(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @JSONField(name = "code")
    public String code;
    @JSONField(name = "desc")
    public String desc;
}
