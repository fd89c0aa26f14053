/*
 * Stand-in for the cjt2325 camera library's DeviceUtil (the library is not served).
 */
package com.cjt2325.cameralibrary.util;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
