/*
 * Prepares AreaPickHelper's city list off the main thread unless it is already prepared, and
 * notifies a Callback before and after the work. setCallback must be called before execute, since
 * both hooks call the callback directly. The finish call is skipped after cancellation.
 */
package com.lorvoro.social.ui.home.components.task;

import android.os.AsyncTask;

import com.lorvoro.social.tools.area.AreaPickHelper;

public class CityLocationPrepareTask extends AsyncTask {

    public interface Callback{
        void onPreExecute();
        void onPostExecute();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        if (!AreaPickHelper.isCityListPrepared()){
            AreaPickHelper.prepareCityList();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        if (isCancelled()) {
            return;
        }
        callback.onPostExecute();
    }
}
