package com.ixlavel.trust.service.config.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 配置信息服务实体类
 */
public class ConfigInfo {

    // 服务协议信息
    @JSONField(name = "serviceProtocol")
    public String serviceProtocolUrl;

    // 客服热线
    @JSONField(name = "csPhone")
    public String csPhone;

    // 我的银行经理
    @JSONField(name = "bankManagerUrl")
    public String bankManagerUrl;

    // 预约
    @JSONField(name = "reserveUrl")
    public String reserveUrl;

    // 我的预约
    @JSONField(name = "myReservationUrl")
    public String myReservationUrl;

    // 隐私协议urL
    @JSONField(name = "privacyPolicyUrl")
    public String privacyPolicyUrl;

    // 交易协议
    @JSONField(name = "tradeProtocolUrl")
    public String tradeProtocolUrl;

    // 产品是否需要登录
    @JSONField(name = "prodNeedLogin")
    public boolean prodNeedLogin;

    // 是否需要投资者开户
    @JSONField(name = "prodNeedOpen")
    public boolean prodNeedOpen;

    // 客服工作时间
    @JSONField(name = "csTime")
    public String csTime;

    // 客户登录描述
    @JSONField(name = "loginDesc")
    public String loginDesc;

    // 更换银行卡协议
    @JSONField(name = "bankChangeProtocolUrl")
    public String bankChangeProtocolUrl;

    // 收集用户信息列表
    @JSONField(name = "userInfoCollectList")
    public String userInfoCollectList;

    // 三方个人信息共享列表
    @JSONField(name = "thirdInfoShareList")
    public String thirdInfoShareList;

    // 搜索入口
    @JSONField(name = "productSearchUrl")
    public String productSearchUrl;

    // 投资者认证
    @JSONField(name = "investorAuthUrl")
    public String investorAuthUrl;

    // 合同签署页
    @JSONField(name = "signContractUrl")
    public String signContractUrl;

}
