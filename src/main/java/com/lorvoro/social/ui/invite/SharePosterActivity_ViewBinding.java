/*
 * Binds the four view fields and two share click handlers of SharePosterActivity to views found
 * under a given root, and undoes this in unbind. The one-argument constructor uses the window's
 * decor view as that root. Each lookup throws if the view is missing or has the wrong type, and
 * the message names the field or method.
 */
package com.lorvoro.social.ui.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

import org.torletor.core.widgets.RoundCornerClipLayout;

public class SharePosterActivity_ViewBinding implements Unbinder {
  private SharePosterActivity target;

  private View tvShareToWeChatView;
  private View tvShareToCircleView;

  public SharePosterActivity_ViewBinding(SharePosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SharePosterActivity_ViewBinding(final SharePosterActivity target, View source) {
    this.target = target;

    View view;
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.ivQRCode, "field 'ivQRCode'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.rccPosterContainer = Utils.findRequiredViewAsType(source, R.id.rccPosterContainer, "field 'rccPosterContainer'", RoundCornerClipLayout.class);
    view = Utils.findRequiredView(source, R.id.tvShareToWeChat, "method 'tvShareToWeChat'");
    tvShareToWeChatView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap starts only one share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvShareToWeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareToCircle, "method 'tvShareToCircle'");
    tvShareToCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvShareToCircle();
      }
    });
  }

  @Override
  public void unbind() {
    SharePosterActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQRCode = null;
    target.iv = null;
    target.tvNickName = null;
    target.rccPosterContainer = null;

    // Listeners are removed from the stored views so they no longer reference the activity.
    tvShareToWeChatView.setOnClickListener(null);
    tvShareToWeChatView = null;
    tvShareToCircleView.setOnClickListener(null);
    tvShareToCircleView = null;
  }
}
