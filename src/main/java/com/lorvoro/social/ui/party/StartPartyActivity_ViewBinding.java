/*
 * Binds StartPartyActivity's view fields and click handlers to its inflated layout. The
 * constructor looks up each required view by id and assigns it to the activity's field. It then
 * attaches a debouncing listener to each clickable view, and that listener calls the matching
 * activity method. The clickable views are kept so that unbind() can detach their listeners and
 * drop all references. unbind() can run only once per instance.
 */
package com.lorvoro.social.ui.party;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.lorvoro.social.widgets.SwitchView;

public class StartPartyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind(); a null here marks the bindings as already released.
   */
  private StartPartyActivity target;

  private View viewLlPublishParty;

  private View viewLlPartyStartDate;

  private View viewLlPartyEndDate;

  private View viewLlChooseAddress;

  private View viewLlActivityAward;

  private View viewBtPublishParty;

  private View viewIvDecreaseInvite;

  private View viewIvIncreaseInvite;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public StartPartyActivity_ViewBinding(StartPartyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartPartyActivity_ViewBinding(final StartPartyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has the wrong type, so the layout must contain every id bound here.
    target.tvHaveInputWords = Utils.findRequiredViewAsType(source, R.id.tvHaveInputWords, "field 'tvHaveInputWords'", TextView.class);
    target.tvRemainWords = Utils.findRequiredViewAsType(source, R.id.tvRemainWords, "field 'tvRemainWords'", TextView.class);
    target.edtIntroContent = Utils.findRequiredViewAsType(source, R.id.edtIntroContent, "field 'edtIntroContent'", EditText.class);
    target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.tvInviteNum, "field 'tvInviteNum'", TextView.class);
    target.tvPartySubject = Utils.findRequiredViewAsType(source, R.id.tvPartySubject, "field 'tvPartySubject'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    target.tvActivityAward = Utils.findRequiredViewAsType(source, R.id.tvActivityAward, "field 'tvActivityAward'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.swProvideTicket = Utils.findRequiredViewAsType(source, R.id.swProvideTicket, "field 'swProvideTicket'", SwitchView.class);
    target.swAnonymous = Utils.findRequiredViewAsType(source, R.id.swAnonymous, "field 'swAnonymous'", SwitchView.class);
    // The view is kept in a field only so unbind() can later remove its listener.
    view = Utils.findRequiredView(source, R.id.llPublishParty, "method 'llPublishParty'");
    viewLlPublishParty = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llPublishParty();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPartyStartDate, "method 'llPartyStartDate'");
    viewLlPartyStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llPartyStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.llPartyEndDate, "method 'llPartyEndDate'");
    viewLlPartyEndDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llPartyEndDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.llChooseAddress, "method 'llChooseAddress'");
    viewLlChooseAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llChooseAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.llActivityAward, "method 'llActivityAward'");
    viewLlActivityAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llActivityAward();
      }
    });
    view = Utils.findRequiredView(source, R.id.btPublishParty, "method 'btPublishParty'");
    viewBtPublishParty = view;
    // Routes the publish button to btPublishParty, which runs validation before any presenter
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btPublishParty();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDecreaseInvite, "method 'ivDecreaseInvite'");
    viewIvDecreaseInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivDecreaseInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivIncreaseInvite, "method 'ivIncreaseInvite'");
    viewIvIncreaseInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivIncreaseInvite();
      }
    });
  }

  @Override
  public void unbind() {
    StartPartyActivity target = this.target;
    // A second unbind() call fails here instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views; any later use of them in the activity
    // would hit null.
    target.tvHaveInputWords = null;
    target.tvRemainWords = null;
    target.edtIntroContent = null;
    target.tvInviteNum = null;
    target.tvPartySubject = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.tvActivityAward = null;
    target.tvAddress = null;
    target.swProvideTicket = null;
    target.swAnonymous = null;

    // Removing the listeners drops each view's hold on the activity through the anonymous listener
    // classes.
    viewLlPublishParty.setOnClickListener(null);
    viewLlPublishParty = null;
    viewLlPartyStartDate.setOnClickListener(null);
    viewLlPartyStartDate = null;
    viewLlPartyEndDate.setOnClickListener(null);
    viewLlPartyEndDate = null;
    viewLlChooseAddress.setOnClickListener(null);
    viewLlChooseAddress = null;
    viewLlActivityAward.setOnClickListener(null);
    viewLlActivityAward = null;
    viewBtPublishParty.setOnClickListener(null);
    viewBtPublishParty = null;
    viewIvDecreaseInvite.setOnClickListener(null);
    viewIvDecreaseInvite = null;
    viewIvIncreaseInvite.setOnClickListener(null);
    viewIvIncreaseInvite = null;
  }
}
