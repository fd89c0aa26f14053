/*
 * Binds the phone-number login screen's views to its activity fields and routes seven clickable
 * views to the activity methods of the same names. The constructor looks up each view in the given
 * root and stores the editable and custom views into the activity. It keeps every clickable view
 * in its own field so that unbind() can later remove that view's listener. Unbinding may happen
 * only once: it clears the activity reference first, then the activity's view fields, then each
 * listener.
 */
package com.lorvoro.social.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.lorvoro.social.widgets.CountdownTextView;

public class PhoneNumberLoginActivity_ViewBinding implements Unbinder {
  private PhoneNumberLoginActivity target;

  /**
   * Each clickable view is kept so that unbind() can detach its listener. The field names carry
   * the view ids.
   */
  private View tvCaptchaView;

  private View llClearPhoneContainerView;

  private View tvLoginView;

  private View tvRegisterView;

  private View tvPasswordLoginView;

  private View tvUserAgreementView;

  private View tvPrivacyPolicyView;

  /**
   * Uses the window's decor view as the lookup root, so every bound id must be present in the
   * activity's inflated content.
   */
  public PhoneNumberLoginActivity_ViewBinding(PhoneNumberLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneNumberLoginActivity_ViewBinding(final PhoneNumberLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another type, so a layout
    // missing any of these views fails at bind time rather than on a later click.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.etCaptcha, "field 'etCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCaptcha, "field 'tvCaptcha' and method 'tvCaptcha'");
    target.tvCaptcha = Utils.castView(view, R.id.tvCaptcha, "field 'tvCaptcha'", CountdownTextView.class);
    tvCaptchaView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before it re-enables
    // itself, so a quick double tap calls tvCaptcha() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.llClearPhoneContainer, "field 'llClearPhoneContainer' and method 'llClearPhoneContainer'");
    target.llClearPhoneContainer = Utils.castView(view, R.id.llClearPhoneContainer, "field 'llClearPhoneContainer'", FrameLayout.class);
    llClearPhoneContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llClearPhoneContainer();
      }
    });
    // Views bound only for a click are not stored in the activity, so this binding holds the
    // reference needed to clear them later.
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'tvLogin'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'tvRegister'");
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPasswordLogin, "method 'tvPasswordLogin'");
    tvPasswordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPasswordLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvUserAgreement, "method 'tvUserAgreement'");
    tvUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvUserAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'tvPrivacyPolicy'");
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvPrivacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneNumberLoginActivity target = this.target;
    // A second unbind() throws because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCaptcha = null;
    target.tvCaptcha = null;
    target.llClearPhoneContainer = null;

    // Listeners are removed so the views no longer hold anonymous listeners that reference the
    // activity.
    tvCaptchaView.setOnClickListener(null);
    tvCaptchaView = null;
    llClearPhoneContainerView.setOnClickListener(null);
    llClearPhoneContainerView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvPasswordLoginView.setOnClickListener(null);
    tvPasswordLoginView = null;
    tvUserAgreementView.setOnClickListener(null);
    tvUserAgreementView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
  }
}
