/*
 * Binds MineAccountActivity's views and click handlers through ButterKnife. The constructor looks
 * up each required view in the given root, casts it onto the activity's fields, and attaches
 * debouncing click listeners that forward to the activity's annotated methods. It keeps the
 * clickable views so that unbind can detach their listeners and drop every field reference, and
 * each binding can be unbound once.
 */
package com.lorvoro.social.ui.home.home5.components.giftcoupon;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorvoro.social.R;

public class MineAccountActivity_ViewBinding implements Unbinder {
  private MineAccountActivity target;

  private View btnReChargeView;
  private View llReChargeRecordContainerView;
  private View llConsumeRecordContainerView;
  private View llSubscribeContainerView;

  public MineAccountActivity_ViewBinding(MineAccountActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MineAccountActivity_ViewBinding(final MineAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in the message, if the id is missing from
    // the layout, so a layout without any of these ids fails at bind time instead of leaving a
    // null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    // The layout id is tvRecharge while the field is tvReCharge; the quoted string only labels
    // error messages.
    target.tvReCharge = Utils.findRequiredViewAsType(source, R.id.tvRecharge, "field 'tvReCharge'", TextView.class);
    // btnReCharge is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.btnReCharge, "field 'btnReCharge' and method 'btnReCharge'");
    target.btnReCharge = Utils.castView(view, R.id.btnReCharge, "field 'btnReCharge'", TextView.class);
    btnReChargeView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap triggers the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnReCharge();
      }
    });
    target.tvConsume = Utils.findRequiredViewAsType(source, R.id.tvConsume, "field 'tvConsume'", TextView.class);
    // The container views have no activity field; they are kept here only so unbind can clear
    // their listeners.
    view = Utils.findRequiredView(source, R.id.llReChargeRecordContainer, "method 'llReChargeRecordContainer'");
    llReChargeRecordContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llReChargeRecordContainer();
      }
    });
    // The consume-record container forwards to llBonusContainer, which is the method name the
    // label string reports.
    view = Utils.findRequiredView(source, R.id.llConsumeRecordContainer, "method 'llBonusContainer'");
    llConsumeRecordContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llBonusContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.llSubscribeContainer, "method 'llSubscribeContainer'");
    llSubscribeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llSubscribeContainer();
      }
    });
  }

  @Override
  public void unbind() {
    MineAccountActivity target = this.target;
    // A second unbind finds target null and throws, so unbind must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvBalance = null;
    target.tvReCharge = null;
    target.btnReCharge = null;
    target.tvConsume = null;

    // Each listener is cleared before its reference is dropped, so the views stop holding
    // anonymous listeners that capture the activity.
    btnReChargeView.setOnClickListener(null);
    btnReChargeView = null;
    llReChargeRecordContainerView.setOnClickListener(null);
    llReChargeRecordContainerView = null;
    llConsumeRecordContainerView.setOnClickListener(null);
    llConsumeRecordContainerView = null;
    llSubscribeContainerView.setOnClickListener(null);
    llSubscribeContainerView = null;
  }
}
