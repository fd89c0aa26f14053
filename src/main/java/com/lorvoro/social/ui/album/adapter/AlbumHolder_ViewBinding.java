/*
 * ButterKnife binding for AlbumHolder, created by the ButterKnife.bind call in the holder's
 * constructor. The constructor looks up each view by its id in the row's view tree and stores it
 * in the matching holder field. unbind drops every one of those references again. The fields on
 * AlbumHolder are package-private so that this class, in the same package, can assign them
 * directly.
 */
package com.lorvoro.social.ui.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class AlbumHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind is called; null afterwards marks the bindings as cleared.
   */
  private AlbumHolder target;

  @UiThread
  public AlbumHolder_ViewBinding(AlbumHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. The quoted string names the field in that error.
    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rvTags, "field 'rvTags'", RecyclerView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvSubscribe = Utils.findRequiredViewAsType(source, R.id.tvSubscribe, "field 'tvSubscribe'", TextView.class);
    target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tvPraiseNum, "field 'tvPraiseNum'", TextView.class);
    target.tvSubscribeNum = Utils.findRequiredViewAsType(source, R.id.tvSubscribeNum, "field 'tvSubscribeNum'", TextView.class);
    target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tvPostTime, "field 'tvPostTime'", TextView.class);
    target.tvClickPraiseNum = Utils.findRequiredViewAsType(source, R.id.tvClickPraiseNum, "field 'tvClickPraiseNum'", TextView.class);
    target.tvRaisedInfo = Utils.findRequiredViewAsType(source, R.id.tvRaisedInfo, "field 'tvRaisedInfo'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'tvCommentCount'", TextView.class);
    target.ivAlbumFirst = Utils.findRequiredViewAsType(source, R.id.ivAlbumFirst, "field 'ivAlbumFirst'", ImageView.class);
    target.ivAlbumSecond = Utils.findRequiredViewAsType(source, R.id.ivAlbumSecond, "field 'ivAlbumSecond'", ImageView.class);
    target.ivAlbumThird = Utils.findRequiredViewAsType(source, R.id.ivAlbumThird, "field 'ivAlbumThird'", ImageView.class);
    target.tvAlbumNum = Utils.findRequiredViewAsType(source, R.id.tvAlbumNum, "field 'tvAlbumNum'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumHolder target = this.target;
    // A second call to unbind fails here instead of silently doing nothing, because the first call
    // set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null releases the holder's references to the row's views.
    target.rvTags = null;
    target.ivAvatar = null;
    target.tvNickName = null;
    target.tvContent = null;
    target.tvSubscribe = null;
    target.tvPraiseNum = null;
    target.tvSubscribeNum = null;
    target.tvPostTime = null;
    target.tvClickPraiseNum = null;
    target.tvRaisedInfo = null;
    target.tvCommentCount = null;
    target.ivAlbumFirst = null;
    target.ivAlbumSecond = null;
    target.ivAlbumThird = null;
    target.tvAlbumNum = null;
    target.ivDelete = null;
  }
}
