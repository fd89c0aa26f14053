/*
 * Resets a password using a phone number and an SMS captcha. Each button tap first copies the
 * three inputs into fields through getInputValue, checks the required ones and then hands off to
 * ForgetPasswordPresenter. The presenter calls back onSendCaptcha, which starts a 60-second
 * countdown on the captcha button, and onModifySuccess, which opens the login screen.
 */
package com.lorvoro.social.ui.account;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.AndroidBug5497Workaround;
import com.lorvoro.social.ui.account.components.contract.AccountContract;
import com.lorvoro.social.ui.account.components.presenter.ForgetPasswordPresenter;
import com.lorvoro.social.widgets.CountdownTextView;
import com.lorvoro.social.widgets.EmptyChecker;

import org.torletor.core.base.mvp.BaseMvpActivity;

public class ForgetPasswordActivity extends BaseMvpActivity<AccountContract.ForgetPasswordView, ForgetPasswordPresenter>
        implements AccountContract.ForgetPasswordView {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCaptcha)
    EditText etCaptcha;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvCaptcha)
    CountdownTextView tvCaptcha;

    /**
     * These are refreshed by getInputValue on every tap and copied without trimming, unlike the
     * login screens.
     */
    private String phone;
    private String captcha;
    private String password;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        super.init();
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected ForgetPasswordPresenter createPresenter() {
        return new ForgetPasswordPresenter();
    }

    @OnClick(R.id.tvCaptcha)
    void tvCaptcha() {
        // A captcha request reads all three inputs but checks only the phone; captcha and password
        // may still be empty here.
        getInputValue();
        if (EmptyChecker.isEmpty(phone, "请输入手机号")) return;
        getPresenter().requestSendSMS(phone);
    }

    @OnClick(R.id.tvCommit)
    void tvCommit() {
        getInputValue();
        if (EmptyChecker.isEmpty(phone, "请输入手机号")) return;
        if (EmptyChecker.isEmpty(captcha, "请输入验证码")) return;
        // Each check returns early, so the presenter is called only when all three values pass
        // EmptyChecker.
        if (EmptyChecker.isEmpty(password, "请输入密码")) return;
        getPresenter().forgetPassword(phone, password, captcha);
    }

    @Override
    public void onSendCaptcha() {
        tvCaptcha.startCountdown(60);
    }

    private void getInputValue() {
        phone = etPhone.getText().toString();
        captcha = etCaptcha.getText().toString();
        password = etPassword.getText().toString();
    }

    @Override
    public void onModifySuccess() {
        // The login screen is started without finishing this one, so this screen stays on the back
        // stack.
        LoginActivity.start(this);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_forget_password;
    }
}
