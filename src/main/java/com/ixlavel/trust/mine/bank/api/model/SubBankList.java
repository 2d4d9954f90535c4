/*
 * Data holder for a branch bank response: a description string plus a list of branch code and name
 * pairs, filled by fastjson.
 */
package com.ixlavel.trust.mine.bank.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SubBankList {
    @JSONField(name = "desc")
    public String description;

    @JSONField(name = "list")
    public List<SubBank> subBanks;

    public static class SubBank {
        @JSONField(name = "subBankCode")
        public String subBankCode;

        @JSONField(name = "subBankName")
        public String subBankName;
    }
}
