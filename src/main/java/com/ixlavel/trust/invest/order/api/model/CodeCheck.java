/*
 * Fastjson result whose needCode flag decides whether the channel-code dialog opens.
 */
package com.ixlavel.trust.invest.order.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CodeCheck {

    /**
     * 是否需要输入渠道码
     */
    @JSONField(name = "needCode")
    public boolean needCode;

}
