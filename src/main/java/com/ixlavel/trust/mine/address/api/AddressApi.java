/*
 * Builds the address requests on top of HttpRequestHelper. Each method appends a path to
 * AppConfig.BASE_URL and passes it, with the caller's callback, to the inherited get or post
 * helper, so results come back only through that callback. Listing the user's addresses and
 * loading the full region tree take no parameters. updateAddress sends the address id, the six
 * region code and name fields, and the detail text as RequestParams entries.
 */
package com.ixlavel.trust.mine.address.api;

import com.ixlavel.trust.base.config.AppConfig;
import com.ixlavel.trust.mine.address.RegionListResponse;
import com.ixlavel.trust.mine.address.api.model.AddressListResponse;
import com.ixlavel.trust.mine.address.api.model.AddressRegion;
import com.syvilor.common.util.RequestParams;
import com.zallara.ff.base.net.BizResponseCallback;
import com.zallara.ff.base.net.HttpRequestHelper;

/**
 * 地址管理API
 *
 */

public class AddressApi extends HttpRequestHelper {
    /**
     * 获取用户已经设置的地址列表
     */
    public void getUserAddressList(BizResponseCallback<AddressListResponse> callback) {
        get(AppConfig.BASE_URL + "userAddressList", callback);
    }

    /**
     * 获取省市区的所有内容
     */
    public void getAllRegion(BizResponseCallback<RegionListResponse> callback) {
        get(AppConfig.BASE_URL + "allRegion", callback);
    }

    /**
     * 更新地址
     */
    public void updateAddress(String addressId,
                              AddressRegion region,
                              String address,
                              BizResponseCallback<AddressListResponse> callback) {
        // A null region is replaced by an empty AddressRegion whose fields are all null. The six
        // region parameters are then added with null values, where reading fields from a null
        // region would throw NullPointerException.
        final AddressRegion nullCheckedRegion = region != null ? region : new AddressRegion();
        post(AppConfig.BASE_URL + "updateAddress", new RequestParams()
                                                        .add("addressId", addressId)
                                                        .add("provinceCode", nullCheckedRegion.provinceCode)
                                                        .add("provinceName", nullCheckedRegion.provinceName)
                                                        .add("cityCode", nullCheckedRegion.cityCode)
                                                        .add("cityName", nullCheckedRegion.cityName)
                                                        .add("areaCode", nullCheckedRegion.areaCode)
                                                        .add("areaName", nullCheckedRegion.areaName)
                                                        .add("detailAddress", address),
                callback);
    }
}
