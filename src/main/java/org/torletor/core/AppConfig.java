/*
 * Holds constants only; the private constructor keeps the class from being instantiated.
 */
package org.torletor.core;

/**
 * Keys the core hands to the SDKs it starts.
 */
public final class AppConfig {
    /**
     * App key for RongCloud IM; the IM stand-in accepts any key.
     */
    public static final String RONG_CLOUD_APP_KEY = "lorvoro";

    private AppConfig() {
    }
}
