/*
 * Binds HeadHelper's annotated fields to views found in the header and routes taps on the
 * located-city row to llCityOfLocate; unbind undoes both.
 */
package com.lorvoro.social.ui.home.components.helper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class HeadHelper_ViewBinding implements Unbinder {
    private HeadHelper target;

    private View llCityOfLocateView;

    public HeadHelper_ViewBinding(final HeadHelper target, View source) {
        this.target = target;

        View view;
        // The description string names the field for the error raised when the view is missing
        // from the header.
        target.tvCityOfLocate = Utils.findRequiredViewAsType(source, R.id.tvCityOfLocate, "field 'tvCityOfLocate'", TextView.class);
        target.rvHotCity = Utils.findRequiredViewAsType(source, R.id.rvHotCity, "field 'rvHotCity'", RecyclerView.class);
        target.rvRecent = Utils.findRequiredViewAsType(source, R.id.rvRecent, "field 'rvRecent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.llCityOfLocate, "method 'llCityOfLocate'");
        llCityOfLocateView = view;
        // The debouncing listener drops rapid repeat taps, so the locate callback does not fire
        // twice for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.llCityOfLocate();
            }
        });
    }

    @Override
    public void unbind() {
        HeadHelper target = this.target;
        // A second unbind throws instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCityOfLocate = null;
        target.rvHotCity = null;
        target.rvRecent = null;

        // Detaching the listener keeps the row from reaching the released target.
        llCityOfLocateView.setOnClickListener(null);
        llCityOfLocateView = null;
    }
}
