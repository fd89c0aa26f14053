/*
 * Connects JourneyHolder's three annotated fields to views found by id in the row layout. A
 * missing view or a wrong view type fails in the constructor. unbind nulls the fields again.
 */
package com.lorvoro.social.ui.journey.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class JourneyHolder_ViewBinding implements Unbinder {
  private JourneyHolder target;

  public JourneyHolder_ViewBinding(JourneyHolder target, View source) {
    this.target = target;

    target.flPhotoContainer = Utils.findRequiredViewAsType(source, R.id.flPhotoContainer, "field 'flPhotoContainer'", FrameLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    JourneyHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flPhotoContainer = null;
    target.tvContent = null;
    target.ivAvatar = null;
  }
}
