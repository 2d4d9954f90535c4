/*
 * Region part of an address as fastjson fields: a code and a name each for province, city and
 * area. AddressApi.updateAddress sends these field by field.
 */
package com.ixlavel.trust.mine.address.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 地址的省市区信息
 *
 */

public class AddressRegion {
    @JSONField(name = "provinceCode")
    public String provinceCode;

    @JSONField(name = "provinceName")
    public String provinceName;

    @JSONField(name = "cityCode")
    public String cityCode;

    @JSONField(name = "cityName")
    public String cityName;

    @JSONField(name = "areaCode")
    public String areaCode;

    @JSONField(name = "areaName")
    public String areaName;
}
