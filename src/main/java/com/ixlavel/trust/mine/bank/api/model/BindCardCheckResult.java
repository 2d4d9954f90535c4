/*
 * Data holder that fastjson fills with a card number and a card image value.
 */
package com.ixlavel.trust.mine.bank.api.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BindCardCheckResult {
    @JSONField(name = "cardNo")
    public String cardNo;

    @JSONField(name = "cardImg")
    public String cardImage;
}
