/*
 * Wires the activity's two @OnClick handlers to their views: the constructor finds each required
 * view and attaches a debouncing listener that calls the matching method, and unbind detaches both
 * listeners and drops every reference.
 */
package com.lorvoro.social.ui.circle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class FriendCircleActivity_ViewBinding implements Unbinder {
  private FriendCircleActivity target;

  private View flNotificationView;

  private View ivPublishFriendCircleView;

  public FriendCircleActivity_ViewBinding(FriendCircleActivity target) {
    // Without an explicit root, bindings are searched from the window's decor view, so the content
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FriendCircleActivity_ViewBinding(final FriendCircleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the method it
    // was meant for.
    view = Utils.findRequiredView(source, R.id.flNotification, "method 'flNotification'");
    flNotificationView = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so a fast
    // double tap opens only one screen or one sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPublishFriendCircle, "method 'ivPublishFriendCircle'");
    ivPublishFriendCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivPublishFriendCircle();
      }
    });
  }

  @Override
  public void unbind() {
    // The target doubles as the "still bound" flag; a second unbind finds it null and throws
    // instead of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    flNotificationView.setOnClickListener(null);
    flNotificationView = null;
    ivPublishFriendCircleView.setOnClickListener(null);
    ivPublishFriendCircleView = null;
  }
}
