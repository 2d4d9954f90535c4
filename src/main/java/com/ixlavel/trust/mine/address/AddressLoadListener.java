package com.ixlavel.trust.mine.address;

public interface AddressLoadListener {
    /**
     * 获取成功回调
     * @param response 地区信息列表响应
     */
    void onSuccess(RegionListResponse response);
    /**
     * 获取失败回调
     */
    void onFailure();
}
