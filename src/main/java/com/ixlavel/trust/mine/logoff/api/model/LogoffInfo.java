/*
 * fastjson model of log-off information, with each field mapped from the JSON key named in its
 * annotation.
 */
package com.ixlavel.trust.mine.logoff.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 注销信息
 */
public class LogoffInfo {

    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "riskExplain")
    public String riskExplain;
    @JSONField(name = "otherExplain")
    public String otherExplain;
    @JSONField(name = "logoffProtocol")
    public String logoffProtocol;


}
