package com.ixlavel.trust.base.config;

import app.build.config.core.DefaultConfig;

/**
 * Addresses of the app's server.
 */
public class AppConfig {

    /**
     * Base URL, ending in "/", that every API path is appended to. It is the base URL setting read
     * at start, so all requests go to one server.
     */
    public static final String BASE_URL = DefaultConfig.getBaseUrl();
}
