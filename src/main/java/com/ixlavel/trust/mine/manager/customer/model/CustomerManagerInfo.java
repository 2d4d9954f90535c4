/*
 * Holds one customer manager's details from the phone-number lookup; fastjson maps each JSON key
 * onto the public field of the same name, and a key missing from the response leaves its field
 * null.
 */
package com.ixlavel.trust.mine.manager.customer.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CustomerManagerInfo {
    //客户经理姓名
    @JSONField(name = "customerManagerName")
    public String customerManagerName;

    //客户经理ID
    @JSONField(name = "customerManagerId")
    public String customerManagerId;

    //电话号码
    @JSONField(name = "phoneNo")
    public String phoneNo;

    //办公地点
    @JSONField(name = "address")
    public String address;

    //办公电话
    @JSONField(name = "landlinePhoneNo")
    public String landlinePhoneNo;

}
