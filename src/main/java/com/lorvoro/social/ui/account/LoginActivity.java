/*
 * Password login screen with a video background. initView plays a raw video behind the form and
 * lets a toggle switch the password between masked and plain text. tvLogin checks the phone and
 * password before calling LoginPresenter.login, and the presenter reports back through
 * onLoginSuccess, which opens the main screen and finishes this one. Two links open the SMS login
 * and forgot-password screens.
 */
package com.lorvoro.social.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.tools.AndroidBug5497Workaround;
import com.lorvoro.social.ui.MainActivity;
import com.lorvoro.social.ui.account.components.contract.AccountContract;
import com.lorvoro.social.ui.account.components.presenter.LoginPresenter;
import com.lorvoro.social.ui.account.utils.VideoBackground;
import com.lorvoro.social.widgets.EmptyChecker;

import org.torletor.core.base.mvp.BaseMvpActivity;
import org.torletor.core.tools.ToastHelper;

public class LoginActivity extends BaseMvpActivity<AccountContract.LoginView, LoginPresenter> implements AccountContract.LoginView {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
        super.init();
        setStatusBarStyle(0, false);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected void initView() {
        VideoBackground.with(this).setRaw(R.raw.login_video);
        togglePwd.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            etPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() :
                    PasswordTransformationMethod.getInstance());
            // Changing the transformation method resets the cursor, so the caret is moved back to
            // the end of the text.
            etPassword.setSelection(etPassword.length());
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @OnClick(R.id.tvLogin)
    void tvLogin() {
        String phone = etPhone.getText().toString().trim();
        // Only the phone is trimmed; spaces in the password are kept as typed.
        String password = etPassword.getText().toString();
        if (EmptyChecker.isEmpty(phone, "请输入手机号")) return;
        // Only a lower bound is checked: a 10-character entry is rejected, while a 12-character
        // one passes, because neither length nor digits are limited further.
        if (phone.length() < 11) {
            ToastHelper.show("请输入完整的手机号");
            return;
        }
        if (EmptyChecker.isEmpty(password, "请输入密码")) return;
        getPresenter().login(phone, password);
    }

    @OnClick(R.id.tvSMSLogin)
    void tvSMSLogin() {
        PhoneNumberLoginActivity.start(this);
    }

    @OnClick(R.id.tvForgetPassword)
    void tvForgetPassword() {
        ForgetPasswordActivity.start(this);
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public void onLoginSuccess() {
        MainActivity.start(this);
        // Finishing here keeps Back on the main screen from returning to login.
        finish();
    }
}
