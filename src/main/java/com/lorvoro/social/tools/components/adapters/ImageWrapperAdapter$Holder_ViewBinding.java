/*
 * Finds a picture row's image view and remove-button frame by id, assigns them to the holder, and
 * clears both on unbind.
 */
package com.lorvoro.social.tools.components.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class ImageWrapperAdapter$Holder_ViewBinding implements Unbinder {
  private ImageWrapperAdapter.Holder target;

  @UiThread
  public ImageWrapperAdapter$Holder_ViewBinding(ImageWrapperAdapter.Holder target, View source) {
    this.target = target;

    // Each view must be present in the row with the stated type; the string names the field in the
    // failure message.
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.flRemove = Utils.findRequiredViewAsType(source, R.id.flRemove, "field 'flRemove'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ImageWrapperAdapter.Holder target = this.target;
    // A second unbind throws, since the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.flRemove = null;
  }
}
