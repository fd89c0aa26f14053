/*
 * Binds PublishPhotoAlbumActivity's four view fields by id through Butter Knife and clears them
 * again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails when an id is missing or has the wrong type. unbind sets the fields
 * and the stored target to null, so a second call throws IllegalStateException.
 */
package com.lorvoro.social.ui.album;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class PublishPhotoAlbumActivity_ViewBinding implements Unbinder {
  private PublishPhotoAlbumActivity target;

  @UiThread
  public PublishPhotoAlbumActivity_ViewBinding(PublishPhotoAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishPhotoAlbumActivity_ViewBinding(PublishPhotoAlbumActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if this view cannot be found.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc, "field 'recyclerView'", RecyclerView.class);
    target.rvMineTags = Utils.findRequiredViewAsType(source, R.id.rvMineTags, "field 'rvMineTags'", RecyclerView.class);
    target.rvRecommendTags = Utils.findRequiredViewAsType(source, R.id.rvRecommendTags, "field 'rvRecommendTags'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishPhotoAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.rvMineTags = null;
    target.rvRecommendTags = null;
    target.etContent = null;
  }
}
