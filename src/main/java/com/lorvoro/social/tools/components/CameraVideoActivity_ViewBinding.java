/*
 * Binds the camera view in CameraVideoActivity's layout to its jCameraView field, and releases it
 * again on unbind. With only the activity given, the view is looked up under the window's decor
 * view.
 */
package com.lorvoro.social.tools.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;
import com.lorvoro.social.R;

public class CameraVideoActivity_ViewBinding implements Unbinder{

    private CameraVideoActivity target;

    public CameraVideoActivity_ViewBinding(CameraVideoActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public CameraVideoActivity_ViewBinding(CameraVideoActivity target, View view) {
        this.target = target;
        target.jCameraView = Utils.findRequiredViewAsType(view, R.id.jcameraview, "field 'jCameraView'", JCameraView.class);
    }

    @Override
    public void unbind() {
        CameraVideoActivity t = target;
        // A second unbind fails here because target was set to null by the first one.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;
        t.jCameraView = null;
    }
}
