/*
 * Registration screen that checks phone, captcha and password input before handing it to its
 * presenter. It reacts to presenter callbacks by starting a captcha countdown or by opening the
 * main screen. Input checks run in the activity, and the rest is left to the RegisterPresenter
 * returned by createPresenter().
 */
package com.lorvoro.social.ui.account;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.AndroidBug5497Workaround;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.account.components.contract.AccountContract;
import com.lorvoro.social.ui.account.components.presenter.RegisterPresenter;
import com.lorvoro.social.widgets.CountdownTextView;
import com.lorvoro.social.widgets.EmptyChecker;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.ToastHelper;

public class RegisterActivity extends BaseMvpActivity<AccountContract.RegisterView, RegisterPresenter>
    implements AccountContract.RegisterView{
  @BindView(R.id.etPhone)
  EditText etPhone;

  @BindView(R.id.etCaptcha)
  EditText etCaptcha;

  @BindView(R.id.etPassword)
  EditText etPassword;

  @BindView(R.id.tvCaptcha)
  CountdownTextView tvCaptcha;

  public static void start(Context context) {
    Intent intent = new Intent(context, RegisterActivity.class);
    context.startActivity(intent);
  }

  @Override protected void init() {
    super.init();
    AndroidBug5497Workaround.assistActivity(this);
  }

  @Override protected void initData() {

  }

  @Override protected void initView() {

  }

  @Override protected int setContentLayoutRes() {
    return R.layout.activity_register;
  }

  @OnClick(R.id.tvCaptcha) void tvCaptcha() {
    String phone = etPhone.getText().toString().trim();
    if (EmptyChecker.isEmpty(phone, "请输入手机号")) {
      return;
    }
    // Only a lower bound is checked: a 10-character number such as 1380013800 is rejected, while
    // 11 or more characters pass.
    if (phone.length() < 11) {
      ToastHelper.show("请输入完整的手机号");
      return;
    }
    getPresenter().requestSendSMS(phone);
  }

  @OnClick(R.id.tvNextStep) void tvNextStep() {
    // All three fields are read and trimmed up front, so a password made only of spaces counts as
    // empty.
    String phone = etPhone.getText().toString().trim();
    String captcha = etCaptcha.getText().toString().trim();
    String password = etPassword.getText().toString().trim();
    // Checks run in the order phone, length, captcha, password, and the first failure returns, so
    // at most one prompt is shown per tap.
    if (EmptyChecker.isEmpty(phone, "请输入手机号")) {
      return;
    }
    if (phone.length() < 11) {
      ToastHelper.show("请输入完整的手机号");
      return;
    }
    if (EmptyChecker.isEmpty(captcha, "请输入验证码")) {
      return;
    }

    if (EmptyChecker.isEmpty(password, "请输入密码")) {
      return;
    }

    getPresenter().register(phone, captcha, password);
  }

  @Override protected RegisterPresenter createPresenter() {
    return new RegisterPresenter();
  }

  @Override public void onSendCaptcha() {
    // Presenter callback that starts the captcha view's countdown with a length of 60.
    tvCaptcha.startCountdown(60);
  }

  @Override public void onRegistered() {
    // Opens the main screen without finishing this one.
    MainActivity.start(this);
  }
}
