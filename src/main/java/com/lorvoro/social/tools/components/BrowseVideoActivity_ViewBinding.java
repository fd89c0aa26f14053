/*
 * Finds BrowseVideoActivity's video player by id, under either the window's decor view or a given
 * source view, and sets it to null on unbind.
 */
package com.lorvoro.social.tools.components;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class BrowseVideoActivity_ViewBinding implements Unbinder {
    private BrowseVideoActivity target;

    @UiThread
    public BrowseVideoActivity_ViewBinding(BrowseVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BrowseVideoActivity_ViewBinding(BrowseVideoActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a SampleVideo.
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", SampleVideo.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseVideoActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoPlayer = null;
    }
}
