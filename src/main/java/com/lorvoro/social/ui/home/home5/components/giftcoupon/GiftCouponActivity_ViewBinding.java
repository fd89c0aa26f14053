/*
 * Wires the five @BindView fields and the two @OnClick handlers of GiftCouponActivity to views
 * under a root view, and undoes both in unbind. The two click rows are kept in their own fields so
 * their listeners can be removed later. The one-argument constructor takes the activity window's
 * decor view as the root.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;

public class GiftCouponActivity_ViewBinding implements Unbinder {
  private GiftCouponActivity target;

  private View llReceiveRecordContainerView;

  private View llSettleAccountView;

  public GiftCouponActivity_ViewBinding(GiftCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftCouponActivity_ViewBinding(final GiftCouponActivity target, View source) {
    this.target = target;

    View view;
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.tvTotalCoupon = Utils.findRequiredViewAsType(source, R.id.tvTotalCoupon, "field 'tvTotalCoupon'", TextView.class);
    target.tvReceiveRecord = Utils.findRequiredViewAsType(source, R.id.tvReceiveRecord, "field 'tvReceiveRecord'", TextView.class);
    target.tvSettleAccount = Utils.findRequiredViewAsType(source, R.id.tvSettleAccount, "field 'tvSettleAccount'", TextView.class);
    target.tvSubscribeIntegral = Utils.findRequiredViewAsType(source, R.id.tvSubscribeIntegral, "field 'tvSubscribeIntegral'", TextView.class);
    // The description names the handler method, so a layout without llReceiveRecordContainer fails
    // with that name.
    view = Utils.findRequiredView(source, R.id.llReceiveRecordContainer, "method 'llReceiveRecordContainer'");
    llReceiveRecordContainerView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llReceiveRecordContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSettleAccount, "method 'llSettleAccount'");
    llSettleAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llSettleAccount();
      }
    });
  }

  @Override
  public void unbind() {
    GiftCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.collapsingToolbarLayout = null;
    target.tvTotalCoupon = null;
    target.tvReceiveRecord = null;
    target.tvSettleAccount = null;
    target.tvSubscribeIntegral = null;

    // Listeners are removed before the view references are dropped, so later taps no longer reach
    // the released activity.
    llReceiveRecordContainerView.setOnClickListener(null);
    llReceiveRecordContainerView = null;
    llSettleAccountView.setOnClickListener(null);
    llSettleAccountView = null;
  }
}
