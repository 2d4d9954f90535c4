package com.syvilor.common.http;

/**
 * NO_CACHE always goes to the network; FORCE_CACHE goes there only when the cache has nothing;
 * CACHE_AND_NETWORK delivers the cache first and then the network.
 */
public enum CacheStrategy {
    NO_CACHE,
    FORCE_CACHE,
    CACHE_AND_NETWORK
}
