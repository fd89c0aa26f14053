/*
 * Connects BrowseImageFragment's photo view, thumbnail view and loading view to views looked up by
 * id within a given source view, and clears them again on unbind.
 */
package com.lorvoro.social.tools.components;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

import io.rong.photoview.PhotoView;

import org.torletor.core.widgets.LoadingView;

public class BrowseImageFragment_ViewBinding implements Unbinder {
    private BrowseImageFragment target;

    /**
     * Takes the source view explicitly; unlike the activity bindings, there is no one-argument
     * form.
     */
    @UiThread
    public BrowseImageFragment_ViewBinding(BrowseImageFragment target, View source) {
        this.target = target;

        // Throws if any of the three ids is missing or its view has the wrong type.
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
        target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowseImageFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
        target.ivThumbnail = null;
        target.loadingView = null;
    }
}
