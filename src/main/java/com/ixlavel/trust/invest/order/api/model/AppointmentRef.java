/*
 * Holds one appointment id, read from the JSON key appointmentId by fastjson.
 */
package com.ixlavel.trust.invest.order.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AppointmentRef {

    @JSONField(name = "appointmentId")
    public String appointmentId;

}
