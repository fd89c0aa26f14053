/*
 * Connects BrowseImageActivity's pager and page label to views by id and routes the save button's
 * clicks to tvSavePic. unbind clears those fields and the listener, and may run only once.
 */
package com.lorvoro.social.tools.components;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class BrowseImageActivity_ViewBinding implements Unbinder {
    private BrowseImageActivity target;

    private View tvSavePicView;

    @UiThread
    public BrowseImageActivity_ViewBinding(BrowseImageActivity target) {
        // Searches the decor view, so the lookup covers the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrowseImageActivity_ViewBinding(final BrowseImageActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tvPage = Utils.findRequiredViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvSavePic, "method 'tvSavePic'");
        tvSavePicView = view;
        // Debounced, so quick repeated taps do not trigger several saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvSavePic();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseImageActivity target = this.target;
        // A null target marks an instance that has already been unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tvPage = null;

        // Removing the listener drops the button's reference back to the activity.
        tvSavePicView.setOnClickListener(null);
        tvSavePicView = null;
    }
}
