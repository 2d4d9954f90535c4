package com.ixlavel.trust.base.share.route;

/**
 * Route index of the share module. Sharing is reached from web pages (the share.* JS actions),
 * so the module declares no screen route.
 */
public interface ShareRoute {
}
