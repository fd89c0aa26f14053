/*
 * Supplies RongIM's location picking: it opens QIMLocationPickActivity and, when the picker
 * reports a result, builds a LocationMessage and passes it to the SDK callback.
 */
package com.lorvoro.social.manager.im;

import android.content.Context;

import com.lorvoro.social.manager.im.components.QIMLocationPickActivity;
import com.lorvoro.social.tools.media.FileUtils;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

public class QLocationProvider implements RongIM.LocationProvider {

    private static final QLocationProvider instance = new QLocationProvider();
    public static QLocationProvider get() {
        return instance;
    }

    private QLocationProvider() {

    }


    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {
        QIMLocationPickActivity.start(context, (longitude, latitude, poi, file) -> {
            // The picker reports longitude first but obtain takes latitude first, so the two are
            // swapped here; FileUtils turns the picked file into a URI.
            LocationMessage locationMessage = LocationMessage.obtain(latitude, longitude, poi, FileUtils.getUri(context, file));
            locationCallback.onSuccess(locationMessage);
        });
    }
}
