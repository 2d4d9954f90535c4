/*
 * Model for the account page layout: profit and product links, a reservation block with its own
 * items, menu entries and wallet links, all bound through @JSONField.
 */
package com.ixlavel.trust.home.tab.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MyPageData {

    @JSONField(name = "totalProfitUrl")public String totalProfitUrl;
    @JSONField(name = "myProductUrl")public String myProductUrl;
    @JSONField(name = "myReservation")public Reservation myReservation;
    /**
     * The JSON key items02 fills menuItems, so the Java name does not match the name on the wire.
     */
    @JSONField(name = "items02")public List<MenuItem> menuItems;
    @JSONField(name = "wallet")public WalletInfo wallet;

    public static class MenuItem {
        @JSONField(name = "title")public String title;
        @JSONField(name = "type")public String type;
        @JSONField(name = "url")public String url;
        @JSONField(name = "needTopSpace")public boolean needTopSpace;
        /**
         * These primitive ints read as 0 when their keys are absent, unlike count below, which is
         * an Integer and stays null.
         */
        @JSONField(name = "minVersion")public int minVersion;
        @JSONField(name = "maxVersion")public int maxVersion;
    }

    public static class WalletInfo {

        @JSONField(name = "walletOpenUrl")public String openUrl;
        @JSONField(name = "walletUrl")public String url;
        @JSONField(name = "walletRechargeUrl")public String rechargeUrl;

    }

    public static class ReservationItem {
        @JSONField(name = "title")public String title;
        @JSONField(name = "type")public String type;
        @JSONField(name = "url")public String url;
        /**
         * Bound from picUrl2, not from picUrl.
         */
        @JSONField(name = "picUrl2")public String picUrl;
        @JSONField(name = "count")public Integer count;
    }

    public static class Reservation {
        @JSONField(name = "url")public String url;
        @JSONField(name = "items")public List<ReservationItem> items;
    }
}
