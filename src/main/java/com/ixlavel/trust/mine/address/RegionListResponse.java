/*
 * JSON model of the region tree: provinces sit under key "list", each holding cities, and each
 * city holding areas.
 */
package com.ixlavel.trust.mine.address;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RegionListResponse {
    public static class ProvinceInfo extends AreaInfo {
        @JSONField(name = "cities")
        public List<CityInfo> cities;
    }

    public static class CityInfo extends AreaInfo {
        @JSONField(name = "areas")
        public List<AreaInfo> areas;
    }

    @JSONField(name = "list")
    public List<ProvinceInfo> provinces;
}
