/*
 * Turns two optional system properties into the base URL constant that the Retrofit endpoints
 * resolve against.
 */
package org.torletor.core.network;

/**
 * Where the backend is. HOST_URL comes from the system property {@code lorvoro.api.host} (a full
 * base URL such as {@code http://127.0.0.1:8090/}); without it, the backend stand-in on this
 * machine at the port given by {@code lorvoro.api.port} (default 8090). Read once, when the
 * network classes first load.
 */
public final class ApiFactory {

    public static final String HOST_URL = hostUrl();

    private ApiFactory() {
    }

    private static String hostUrl() {
        String host = System.getProperty("lorvoro.api.host");
        if (host == null || host.isEmpty()) {
            host = "http://127.0.0.1:" + System.getProperty("lorvoro.api.port", "8090") + "/";
        }
        // Retrofit needs a base URL that ends with a slash.
        return host.endsWith("/") ? host : host + "/";
    }
}
