package com.syvilor.common.http.request;

import com.syvilor.common.http.CacheStrategy;
import com.syvilor.common.http.HttpExecutor;

/**
 * A request whose reply may be kept in the client's store, under a key made of its url and
 * params, as its cache strategy says (none by default).
 */
public abstract class CacheableRequest<R extends CacheableRequest<R>> extends BaseRequest<R> {

    private CacheStrategy cacheStrategy = CacheStrategy.NO_CACHE;

    public CacheableRequest(HttpExecutor executor) {
        super(executor);
    }

    public R cacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return self();
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public String getCacheKey() {
        return getParams() == null ? getUrl() : getUrl() + "?" + getParams();
    }
}
