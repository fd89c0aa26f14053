/*
 * Asks for location permission, then runs a single AMap location request. On a good fix it stores
 * the coordinates and the matching server city in static fields, then calls the caller's callback.
 * Build an instance with newInstance, give it callbacks through the chained setters, then call
 * startLocation. The stored position is static, so every instance and every reader of
 * getCoordinates or currentCityData sees the latest fix from whichever instance located last. A
 * denied permission reaches only the denied callback; a failed fix reaches nothing.
 */
package com.lorvoro.social.tools.map.amap;

import android.Manifest;
import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.manager.config.ServerAreaManager;
import com.yanzhenjie.permission.AndPermission;

/**
 * The device's position through the AMap location SDK. A fix is kept for
 * {@link #getCoordinates()} and {@link #currentCityData} (the server's city of that name) and is
 * handed to the location callback; without a fix (no location permission, no position to be had)
 * the callback is not called and the coordinates stay as they were.
 */
public class AMapUtils {

    /** The server's city where the device was last located; null before the first fix. */
    public static ServerArea currentCityData;

    /**
     * Kept as the string form of the last fix's doubles, so callers get them ready to use;
     * latitude and longitude always change together in onLocated.
     */
    private static String latitude = "0";
    private static String longitude = "0";

    private final Activity activity;
    /**
     * Optional; when null, a fix is still stored but nobody is told.
     */
    private AMapLocationCallback locationCallback;
    private PermissionDeniedCallback permissionDeniedCallback;

    private AMapUtils(Activity activity) {
        this.activity = activity;
    }

    public static AMapUtils newInstance(Activity activity) {
        return new AMapUtils(activity);
    }

    /**
     * [latitude, longitude] of the last fix, "0" each before the first one.
     */
    public static String[] getCoordinates() {
        return new String[]{latitude, longitude};
    }

    public AMapUtils setAMapLocationCallback(AMapLocationCallback locationCallback) {
        this.locationCallback = locationCallback;
        return this;
    }

    public AMapUtils setPermissionDeniedCallback(PermissionDeniedCallback permissionDeniedCallback) {
        this.permissionDeniedCallback = permissionDeniedCallback;
        return this;
    }

    /**
     * Asks for the location permission, then locates once.
     */
    public void startLocation(Activity activity) {
        // The activity passed here only drives the permission request; locating itself uses the
        // activity given to newInstance.
        AndPermission.with(activity)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(permissions -> locate())
                .onDenied(permissions -> {
                    if (permissionDeniedCallback != null) {
                        permissionDeniedCallback.onPermissionDenied();
                    }
                })
                .start();
    }

    private void locate() {
        // A new client is made for each request, built on the application context so it does not
        // hold the activity.
        AMapLocationClient client = new AMapLocationClient(activity.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One fix is enough, so the client stops by itself after answering once.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(location -> {
            // Destroyed first, on every answer, so the one-shot client is freed even when the fix
            // failed and no callback follows.
            client.onDestroy();
            // Error code 0 is the only case taken as a fix; any other code, or a null location, is
            // dropped silently.
            if (location != null && location.getErrorCode() == 0) {
                // Stored before the callback runs, so a callback that reads getCoordinates or
                // currentCityData already sees this fix.
                onLocated(location);
                if (locationCallback != null) {
                    locationCallback.onGetLocation(location);
                }
            }
        });
        client.startLocation();
    }

    private static void onLocated(AMapLocation location) {
        // The coordinates update even when the city below is missing or has no match.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        String city = location.getCity();
        // Without a city name the previous currentCityData stays, even if it came from an older
        // fix somewhere else.
        if (city == null || city.isEmpty()) {
            return;
        }
        // The first server city, in list order, whose name is a prefix of the located name wins;
        // with no match currentCityData keeps its old value rather than becoming null.
        for (ServerArea area : ServerAreaManager.allCities) {
            // AMap names "深圳市" where the server has "深圳"
            if (area.cityName != null && !area.cityName.isEmpty() && city.startsWith(area.cityName)) {
                currentCityData = area;
                return;
            }
        }
    }

    public interface AMapLocationCallback {
        void onGetLocation(AMapLocation location);
    }

    public interface PermissionDeniedCallback {
        void onPermissionDenied();
    }
}
