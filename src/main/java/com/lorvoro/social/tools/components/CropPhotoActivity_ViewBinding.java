/*
 * Binds the crop view and title bar into CropPhotoActivity's fields and nulls them again on
 * unbind. With only the activity given, both views are looked up under the window's decor view.
 * The title bar's click handling is set up in the activity's initView.
 */
package com.lorvoro.social.tools.components;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.torletor.core.widgets.titlebar.TitleBar;

public class CropPhotoActivity_ViewBinding implements Unbinder{

    private CropPhotoActivity target;

    public CropPhotoActivity_ViewBinding(CropPhotoActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public CropPhotoActivity_ViewBinding(CropPhotoActivity target, View source) {
        this.target = target;
        target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        CropPhotoActivity t = target;
        // Unbinding twice throws, because the first call cleared target.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;
        t.cropImageView = null;
        t.titleBar = null;
    }
}
