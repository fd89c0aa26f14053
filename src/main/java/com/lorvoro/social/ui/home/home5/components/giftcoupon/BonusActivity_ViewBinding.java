/*
 * Connects the five @BindView fields of BonusActivity to views found under a root view, and
 * releases them again. The one-argument constructor uses the activity window's decor view as that
 * root. unbind clears the fields and may run only once.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvoro.social.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.torletor.core.widgets.DataStateLayout;

public class BonusActivity_ViewBinding implements Unbinder {
  private BonusActivity target;

  public BonusActivity_ViewBinding(BonusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BonusActivity_ViewBinding(BonusActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent from the layout or the view
    // has another type, so the layout must contain all five views.
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.stateLayout, "field 'stateLayout'", DataStateLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.tvBonusIntegral = Utils.findRequiredViewAsType(source, R.id.tvBonusIntegral, "field 'tvBonusIntegral'", TextView.class);
  }

  @Override
  public void unbind() {
    BonusActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.collapsingToolbarLayout = null;
    target.tvBonusIntegral = null;
  }
}
