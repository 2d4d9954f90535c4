package com.ixlavel.trust.service;

/**
 * Build configuration values of this module.
 */
public final class ServiceConfig {

    public static final String APPLICATION_ID = "com.ixlavel.trust.service";
    public static final String BUILD_TYPE = "release";

    /**
     * These are release values, and DEBUG stays false to match BUILD_TYPE.
     */
    public static final boolean DEBUG = false;
}
