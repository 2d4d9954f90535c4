/*
 * JSON payload for the reserve step, bound by fastjson field names.
 */
package com.ixlavel.trust.service.reserve.step.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ReserveResult {
    @JSONField(name = "appointmentId")
    public String appointmentId;
    @JSONField(name = "nextStep")
    public String nextStep;
}
