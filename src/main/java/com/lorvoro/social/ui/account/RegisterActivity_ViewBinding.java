/*
 * Binds the registration screen's three text fields and its captcha view into the activity, and
 * wires the captcha and next-step views to their click handlers. The captcha view is both stored
 * in the activity and made clickable, while the next-step view is only clickable. Both are kept
 * here so unbind() can detach their listeners.
 */
package com.lorvoro.social.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.lorvoro.social.widgets.CountdownTextView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View tvCaptchaView;

  private View tvNextStepView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.etCaptcha, "field 'etCaptcha'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    // One lookup serves both the field and the click handler, so the same view object receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.tvCaptcha, "field 'tvCaptcha' and method 'tvCaptcha'");
    target.tvCaptcha = Utils.castView(view, R.id.tvCaptcha, "field 'tvCaptcha'", CountdownTextView.class);
    tvCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNextStep, "method 'tvNextStep'");
    tvNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvNextStep();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Fails on a second call, since the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCaptcha = null;
    target.etPassword = null;
    target.tvCaptcha = null;

    // Detaching the listeners stops later clicks from reaching the now-unbound activity.
    tvCaptchaView.setOnClickListener(null);
    tvCaptchaView = null;
    tvNextStepView.setOnClickListener(null);
    tvNextStepView = null;
  }
}
