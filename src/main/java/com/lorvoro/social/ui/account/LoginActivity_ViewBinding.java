/*
 * Assigns LoginActivity's input fields and toggle from the layout and sets click handlers for
 * login, SMS login and forgot password, then undoes all of it in unbind. Each lookup fails if the
 * id is missing or the view has the wrong type. The clickable views are kept as fields only so
 * that unbind can detach their listeners.
 */
package com.lorvoro.social.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvoro.social.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvLoginView;

  private View tvSMSLoginView;

  private View tvForgetPasswordView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    // The toggle is bound only as a field; its checked listener is attached in
    // LoginActivity.initView.
    target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
    // The three clickable views have no activity fields; these references exist only for unbind.
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'tvLogin'");
    tvLoginView = view;
    // Debounced listeners suppress rapid repeated taps, so a double tap sends one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSMSLogin, "method 'tvSMSLogin'");
    tvSMSLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSMSLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "method 'tvForgetPassword'");
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvForgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPassword = null;
    target.togglePwd = null;

    // Detaching each listener releases the activity reference held by its anonymous class.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
    tvSMSLoginView.setOnClickListener(null);
    tvSMSLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
  }
}
