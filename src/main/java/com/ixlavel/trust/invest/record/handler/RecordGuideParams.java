/*
 * JSON parameters of the record guide bridge call: a reserve ID and a show-step flag.
 */
package com.ixlavel.trust.invest.record.handler;

import com.alibaba.fastjson.annotation.JSONField;

public class RecordGuideParams {
    @JSONField(name = "reserveId")
    public String reserveId;
    @JSONField(name = "showStep")
    public boolean showStep;
}
