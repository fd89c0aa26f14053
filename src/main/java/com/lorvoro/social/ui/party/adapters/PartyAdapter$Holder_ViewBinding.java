/*
 * Wires the six view fields of a PartyAdapter.Holder to views found by id inside the row's view,
 * and releases them on unbind. The constructor does every lookup at once, and Utils raises an
 * error if a required id is missing or has the wrong view type. unbind empties the holder's fields
 * and forgets the target.
 */
package com.lorvoro.social.ui.party.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class PartyAdapter$Holder_ViewBinding implements Unbinder {
  private PartyAdapter.Holder target;

  @UiThread
  public PartyAdapter$Holder_ViewBinding(PartyAdapter.Holder target, View source) {
    this.target = target;

    target.rvTags = Utils.findRequiredViewAsType(source, R.id.rv_tags, "field 'rvTags'", RecyclerView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvAddressAddTime = Utils.findRequiredViewAsType(source, R.id.tv_address_add_time, "field 'tvAddressAddTime'", TextView.class);
    target.tvApplyJoinIn = Utils.findRequiredViewAsType(source, R.id.tv_apply_join_in, "field 'tvApplyJoinIn'", TextView.class);
    target.tvPartyStatus = Utils.findRequiredViewAsType(source, R.id.tv_party_status, "field 'tvPartyStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartyAdapter.Holder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTags = null;
    target.iv = null;
    target.tvSubject = null;
    target.tvAddressAddTime = null;
    target.tvApplyJoinIn = null;
    target.tvPartyStatus = null;
  }
}
