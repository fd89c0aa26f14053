/*
 * Caches the raw server config JSON in memory and in SharedPreferences, reading the memory copy
 * first and falling back to the stored one.
 */
package com.lorvoro.social.manager.config;

import android.app.Activity;
import android.content.SharedPreferences;

import org.torletor.core.tools.AppHelper;
import org.torletor.core.tools.TextHelper;

public class ServerConfigManager {
    private static SharedPreferences preferences = AppHelper.context().getSharedPreferences("config_from_server", Activity.MODE_PRIVATE);
    private static String configJSONCache;

    public static void saveConfigJSON(String json) {
        configJSONCache = json;
        // apply writes in the background; the in-memory copy set just above serves reads
        // meanwhile.
        preferences.edit().putString("json_data", json).apply();
    }

    public static String getConfigJSON() {
        // A blank cached value is skipped and the stored string is read instead, which is null if
        // nothing was saved.
        if (!TextHelper.isEmptyAfterTrim(configJSONCache)) {
            return configJSONCache;
        } else {
            return preferences.getString("json_data", null);
        }
    }

    /**
     * True for any non-null cached value, even a blank one that getConfigJSON would skip.
     */
    public static boolean hasMemoryCache(){
        return configJSONCache != null;
    }
}
