package com.renvonia.common.router;

/**
 * Rewrites every URL before it is routed.
 */
public interface IRouterUrlFilter {
    String filter(String url);
}
