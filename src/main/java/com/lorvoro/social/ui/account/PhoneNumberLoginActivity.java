/*
 * Logs in with a phone number and an SMS code, and links to registration, password login and the
 * legal pages. A watcher on the phone field shows the clear button only while it holds text.
 * Captcha and login taps both need a trimmed phone of at least 11 characters, and login also needs
 * a captcha. The presenter reports onSendCaptcha, which starts a 60-second countdown, and
 * onLoginSuccess, which opens the main screen, finishes this one and fades between them.
 */
package com.lorvoro.social.ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.manager.PageGuider;
import com.lorvoro.social.tools.widgets.SimpleTextWatcher;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.account.components.contract.AccountContract;
import com.lorvoro.social.ui.account.components.presenter.PhoneNumberLoginPresenter;
import com.lorvoro.social.widgets.CountdownTextView;
import com.lorvoro.social.widgets.EmptyChecker;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.ToastHelper;

public class PhoneNumberLoginActivity
        extends BaseMvpActivity<AccountContract.PhoneNumberLoginView, PhoneNumberLoginPresenter> implements AccountContract.PhoneNumberLoginView {
    @BindView(R.id.llClearPhoneContainer)
    FrameLayout llClearPhoneContainer;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCaptcha)
    EditText etCaptcha;
    @BindView(R.id.tvCaptcha)
    CountdownTextView tvCaptcha;

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneNumberLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        etPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the button's space, so the layout does not shift; deleting the
                // last character gives length 0 and hides it.
                llClearPhoneContainer.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected PhoneNumberLoginPresenter createPresenter() {
        return new PhoneNumberLoginPresenter();
    }

    @OnClick(R.id.tvCaptcha)
    void tvCaptcha() {
        String phone = etPhone.getText().toString().trim();
        if (EmptyChecker.isEmpty(phone, "请输入手机号")) return;
        // This is the same lower-bound check as login, so a short number is rejected before an SMS
        // is requested.
        if (phone.length() < 11) {
            ToastHelper.show("请输入完整的手机号");
            return;
        }
        getPresenter().requestSendSMS(phone);
    }

    @OnClick(R.id.tvLogin)
    void tvLogin() {
        String phone = etPhone.getText().toString().trim();
        String captcha = etCaptcha.getText().toString().trim();
        if (EmptyChecker.isEmpty(phone, "请输入手机号")) return;
        if (phone.length() < 11) {
            ToastHelper.show("请输入完整的手机号");
            return;
        }
        if (EmptyChecker.isEmpty(captcha, "请输入验证码")) return;
        // The result callback is empty; navigation after login happens only through
        // onLoginSuccess.
        getPresenter().login(phone, captcha, result -> {});
    }

    @OnClick(R.id.tvRegister)
    void tvRegister() {
        RegisterActivity.start(this);
    }

    @OnClick(R.id.tvPasswordLogin)
    void tvPasswordLogin() {
        // The password login screen is started without finishing this one, so both remain on the
        // back stack.
        LoginActivity.start(this);
    }

    @OnClick(R.id.tvUserAgreement)
    void tvUserAgreement() {
        PageGuider.userAgreement(this);
    }

    @OnClick(R.id.tvPrivacyPolicy)
    void tvPrivacyPolicy() {
        PageGuider.privacyPolicy(this);
    }

    @OnClick(R.id.llClearPhoneContainer)
    void llClearPhoneContainer() {
        // Setting the text fires the watcher, which then hides the clear button.
        etPhone.setText("");
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_phone_number_login;
    }

    @Override
    public void onSendCaptcha() {
        tvCaptcha.startCountdown(60);
    }

    @Override
    public void onLoginSuccess() {
        MainActivity.start(this);
        finish();
        // Called right after finish, so the fade applies to the switch to the main screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
