/*
 * Binds the six @BindView fields of GiftCouponDetailActivity to views under a root view and clears
 * them in unbind. The one-argument constructor uses the activity window's decor view as the root.
 * The lookups run in a different order from the field declarations, which has no effect on the
 * result.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.torletor.core.widgets.DataStateLayout;

public class GiftCouponDetailActivity_ViewBinding implements Unbinder {
  private GiftCouponDetailActivity target;

  public GiftCouponDetailActivity_ViewBinding(GiftCouponDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftCouponDetailActivity_ViewBinding(GiftCouponDetailActivity target, View source) {
    this.target = target;

    // An id absent from the layout, or bound to a view of another type, fails here with the quoted
    // field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvGiftIntegral = Utils.findRequiredViewAsType(source, R.id.tvGiftIntegral, "field 'tvGiftIntegral'", TextView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateLayout'", DataStateLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    GiftCouponDetailActivity target = this.target;
    // target is set to null right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the activity fields from holding views after unbinding.
    target.recyclerView = null;
    target.tvGiftIntegral = null;
    target.stateLayout = null;
    target.refreshLayout = null;
    target.collapsingToolbarLayout = null;
    target.ivIcon = null;
  }
}
