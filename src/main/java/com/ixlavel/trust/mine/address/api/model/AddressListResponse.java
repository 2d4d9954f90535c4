/*
 * fastjson-mapped model for the address list reply. The top-level "list" array fills addresses,
 * and each element becomes an AddressItem bound by JSONField names rather than Java names: for
 * example, "id" fills addressId and "phoneNo" fills phoneNumber.
 */
package com.ixlavel.trust.mine.address.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 地址管理信息的bean定义
 *
 */

public class AddressListResponse {
    /**
     * 用户地址列表
     */
    @JSONField(name = "list")
    public List<AddressItem> addresses;

    public static class AddressItem {
        @JSONField(name = "id")
        public String addressId;

        @JSONField(name = "phoneNo")
        public String phoneNumber;

        @JSONField(name = "userName")
        public String userName;

        @JSONField(name = "address")
        public String address;

        @JSONField(name = "isDefault")
        public boolean isDefault;

        @JSONField(name = "status")
        public int status;
    }
}
