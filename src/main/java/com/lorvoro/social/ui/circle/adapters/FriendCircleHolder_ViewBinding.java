/*
 * ButterKnife binding for FriendCircleHolder. The constructor looks up the five annotated views
 * inside source and assigns them to the holder's fields. unbind clears those fields and releases
 * the holder so the binding can be used only once.
 */
package com.lorvoro.social.ui.circle.adapters;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.components.FriendCircleVideo;
import com.lorvoro.social.ui.home.components.widgets.PagerIndicator;

public class FriendCircleHolder_ViewBinding implements Unbinder {
  private FriendCircleHolder target;

  public FriendCircleHolder_ViewBinding(FriendCircleHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has the wrong type, so a
    // layout without these ids fails at bind time instead of later.
    target.vpPhotos = Utils.findRequiredViewAsType(source, R.id.vpPhotos, "field 'vpPhotos'", ViewPager2.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PagerIndicator.class);
    target.flPhotoContainer = Utils.findRequiredViewAsType(source, R.id.flPhotoContainer, "field 'flPhotoContainer'", FrameLayout.class);
    target.flVideoContainer = Utils.findRequiredViewAsType(source, R.id.flVideoContainer, "field 'flVideoContainer'", FrameLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoPlayer'", FriendCircleVideo.class);
  }

  @Override
  public void unbind() {
    FriendCircleHolder target = this.target;
    // A second unbind throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPhotos = null;
    target.indicator = null;
    target.flPhotoContainer = null;
    target.flVideoContainer = null;
    target.videoPlayer = null;
  }
}
