package com.ixlavel.trust.invest.record.api;

/**
 * 录制URL的常亮定义
 */
public interface RecordParamKeys {
    /**
     * 预约单号
     */
    String reserveIdKey = "reserveId";
    /**
     * 初始化接口地址
     */
    String initUrlKey = "initUrl";
    /**
     * 上传接口地址
     */
    String uploadUrlKey = "uploadUrl";
}
