/*
 * Holds a cache key, a URL and start and end times, each bound by fastjson from its same-named
 * JSON key.
 */
package com.zallara.ff.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CacheEntry {

    @JSONField(name = "cacheKey")
    public String cacheKey;

    @JSONField(name = "url")
    public String url;

    /**
     * The start and end times stay as text, and no date parsing happens here.
     */
    @JSONField(name = "gmtStart")
    public String gmtStart;

    @JSONField(name = "gmtEnd")
    public String gmtEnd;
}
