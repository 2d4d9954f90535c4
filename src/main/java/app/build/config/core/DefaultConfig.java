package app.build.config.core;

import java.net.URI;

/**
 * Build defaults of the HTTP layer. The API base URL is one setting, the system property
 * "app.api.baseUrl", read once when this class loads at start; without it the app talks to a
 * server on this machine's loopback address (the stand-in under stubs/server listens there).
 */
public class DefaultConfig {

    public static final String BASE_URL_PROPERTY = "app.api.baseUrl";

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18730/";

    private static final String BASE_URL = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);

    /**
     * The base URL, ending in "/", that API paths are appended to.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * host:port of the base URL.
     */
    public static String getApiHost() {
        return URI.create(BASE_URL).getAuthority();
    }
}
