/*
 * Fastjson-mapped order detail for one appointment: state and its text, prompts, bank info, step
 * labels with the current step, grouped detail rows, button state and wallet-payment flags.
 * Primitive fields keep Java defaults when the JSON omits a key, so a missing canCancel or
 * buttonShow reads false and a missing currentStep reads 0. DetailItem, MenuLink and KeyValue nest
 * to build the grouped rows.
 */
package com.ixlavel.trust.invest.order.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderDetail {

    /**
     * 预约单id
     */
    @JSONField(name = "appointmentId")
    public String appointmentId;

    /**
     * 预约单状态
     */
    @JSONField(name = "orderState")
    public String orderState;

    /**
     * 预约单状态描述
     */
    @JSONField(name = "orderStateDesc")
    public String orderStateDesc;

    /**
     * 提示内容
     */
    @JSONField(name = "prompt")
    public String prompt;

    /**
     * 备注信息
     */
    @JSONField(name = "remark")
    public String remark;

    /**
     * 是否显示“收款账户信息”，TRUE-显示，FALSE-隐藏
     */
    @JSONField(name = "showBankInfo")
    public boolean showBankInfo;

    /**
     * 收款账户信息描述
     */
    @JSONField(name = "bankInfo")
    public String bankInfo;

    /**
     * 步骤
     */
    @JSONField(name = "step")
    public List<String> step;

    /**
     * 当前步骤
     */
    @JSONField(name = "currentStep")
    public int currentStep;

    /**
     * 列表
     */
    @JSONField(name = "detailItems")
    public List<DetailItem> detailItems;

    /**
     * 温馨提醒
     */
    @JSONField(name = "affirm")
    public String affirm;

    /**
     * 按钮文案
     */
    @JSONField(name = "buttonDesc")
    public String buttonDesc;

    /**
     * 下一步
     */
    @JSONField(name = "nextStep")
    public String nextStep;

    /**
     * 顶部背景色
     */
    @JSONField(name = "topBackgroundColor")
    public int topBackgroundColor;

    /**
     * 按钮是否可用
     */
    @JSONField(name = "buttonEnabled")
    public boolean buttonEnabled;


    /**
     * 按钮是否可见
     */
    @JSONField(name = "buttonShow")
    public boolean buttonShow;


    /**
     * 是否可取消预约
     */
    @JSONField(name = "canCancel")
    public boolean canCancel;

    /**
     * 是否支持钱包支付
     */
    @JSONField(name = "supportWalletPayment")
    public boolean supportWalletPayment;

    /**
     * 钱包余额是否足以支付（钱包余额是否不小于支付金额）
     */
    @JSONField(name = "walletRemainAmtEnough")
    public boolean walletRemainAmtEnough;

    /**
     * 钱包支付链接地址
     */
    @JSONField(name = "walletPaymentUrl")
    public String walletPaymentUrl;

    /**
     * One group of rows; OrderDetailItemView shows its title, turns menu into a link and adds a
     * row for each non-null child.
     */
    public static class DetailItem {

        /**
         * 标题
         */
        @JSONField(name = "title")
        public String title;

        /**
         * 菜单
         */
        @JSONField(name = "menu")
        public MenuLink menu;

        /**
         * A null or empty list adds no rows.
         */
        @JSONField(name = "childItems")
        public List<KeyValue> childItems;

    }

    /**
     * A null menu hides the link; url is opened through the router when the link is tapped.
     */
    public static class MenuLink {

        /**
         * 标题
         */
        @JSONField(name = "name")
        public String name;

        /**
         * 跳转链接地址
         */
        @JSONField(name = "url")
        public String url;

    }

    /**
     * key is shown as plain text and value as HTML whose links can be tapped.
     */
    public static class KeyValue {

        @JSONField(name = "key")
        public String key;

        @JSONField(name = "value")
        public String value;

    }

}
