package com.ixlavel.trust.service.config;

/**
 * Addresses the flows open when they leave their own steps. Registered by the service module.
 */
public interface ServiceConfig {

    /**
     * Route of the app's home page.
     */
    String getHomeUrl();

    /**
     * Address of the contract signing page; the flow appends "?appointmentId=...".
     */
    String getSignContractUrl();
}
