/*
 * Data holder for the supported bank list; fastjson reads the JSON key "list" into banks, and each
 * entry carries a code, name and icon.
 */
package com.ixlavel.trust.mine.bank.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SupportBankListResult {
    @JSONField(name = "list")
    public List<SupportBank> banks;

    public static class SupportBank {
        @JSONField(name = "bankCode")
        public String bankCode;

        @JSONField(name = "bankName")
        public String bankName;

        @JSONField(name = "bankIcon")
        public String bankIcon;
    }
}
