/*
 * Gives static access to the running Application, found by reflection on the first call and then
 * kept, and reads the app's version name.
 */
package org.torletor.core.tools;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AppHelper {

    /**
     * Filled by the first context() call and reused afterwards; nothing else sets it.
     */
    private static Application application;

    private AppHelper() {
    }

    /**
     * The application context, taken from the running ActivityThread.
     */
    public static Context context() {
        if (application == null) {
            try {
                // currentApplication is a static method, hence the null receiver; a missing class
                // or method becomes IllegalStateException.
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return application;
    }

    public static String getVersionName() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version name instead of an exception.
            return "";
        }
    }
}
