/*
 * Assigns ForgetPasswordActivity's view fields and click handlers from the layout and detaches
 * them again in unbind. The constructor looks up each id under source and fails if a view is
 * missing or has the wrong type. The two clickable views are kept here so that unbind can remove
 * their listeners.
 */
package com.lorvoro.social.ui.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;
import com.lorvoro.social.widgets.CountdownTextView;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View tvCaptchaView;

  private View tvCommitView;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // This uses the window's decor view as the root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.etCaptcha, "field 'etCaptcha'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCaptcha, "field 'tvCaptcha' and method 'tvCaptcha'");
    target.tvCaptcha = Utils.castView(view, R.id.tvCaptcha, "field 'tvCaptcha'", CountdownTextView.class);
    tvCaptchaView = view;
    // The debouncing listener suppresses rapid repeated taps, so one burst of clicks sends at most
    // one captcha request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCaptcha();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommit, "method 'tvCommit'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCommit();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etCaptcha = null;
    target.etPassword = null;
    target.tvCaptcha = null;

    // Removing the listeners drops their references to the activity, which the anonymous listeners
    // hold.
    tvCaptchaView.setOnClickListener(null);
    tvCaptchaView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
