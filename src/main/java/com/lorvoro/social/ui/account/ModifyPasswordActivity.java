/*
 * Changes the account password from the old one without an MVP presenter; a NetPresenterProxy
 * injected in init supplies loading display and request tracking. tvCommit trims and checks both
 * inputs, encrypts each with RSAUtils.publicKeyEncode and the embedded key literal, adds a
 * timestamp, and sends both the encrypted JSON string and the parameter map to changePwdByOldPwd.
 * On success the screen closes, and the server message is toasted either way.
 */
package com.lorvoro.social.ui.account;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvoro.social.R;
import com.lorvoro.social.network.NetPresenterProxy;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.AndroidBug5497Workaround;
import com.lorvoro.social.widgets.EmptyChecker;

import java.util.HashMap;

import org.torletor.core.base.BaseActivity;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.encrypt.RSAUtils;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.etOldPassword)
    EditText etOldPassword;
    @BindView(R.id.etNewPassword)
    EditText etNewPassword;

    /**
     * This is set in init; tvCommit depends on it, so init must run before any tap.
     */
    private NetPresenterProxy proxy;

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        AndroidBug5497Workaround.assistActivity(this);
        proxy = NetPresenterProxy.inject(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.tvCommit)
    void tvCommit() {
        String oldPassword = etOldPassword.getText().toString().trim();
        // Both passwords are trimmed here, unlike the login screens, which keep password spaces.
        String newPassword = etNewPassword.getText().toString().trim();
        if (EmptyChecker.isEmpty(oldPassword, "请输入原密码")) return;
        if (EmptyChecker.isEmpty(newPassword, "请输入新密码")) return;


        JSONReqParams reqParams = JSONReqParams.construct()
                .put("oldPwd", RSAUtils.publicKeyEncode(oldPassword, "MIGfMA0GCSeQAZr4EMFTVPFLM6VSIILJjIKZcLXZr0kldQGukcJuyDXEg9aYITMWcCv5cp31ejlpnQwOMlgqR+RFsNBH4IQN8d/hJ6lKZ70CjuLyqrMoZxVwcMJFyf5RLPsM8D4WZmYc7lQjjDwn3q99tM/ky5nAa2yo6NgvuJhLxgKQQb4XdWhqw0vk+/RvKTlDnDadTUjoPQv9MWTSYISS"))
                .put("newPwd", RSAUtils.publicKeyEncode(newPassword, "MIGfMA0GCSeQAZr4EMFTVPFLM6VSIILJjIKZcLXZr0kldQGukcJuyDXEg9aYITMWcCv5cp31ejlpnQwOMlgqR+RFsNBH4IQN8d/hJ6lKZ70CjuLyqrMoZxVwcMJFyf5RLPsM8D4WZmYc7lQjjDwn3q99tM/ky5nAa2yo6NgvuJhLxgKQQb4XdWhqw0vk+/RvKTlDnDadTUjoPQv9MWTSYISS"))
                .put("timestamp", System.currentTimeMillis());

        // The encrypted string and the map both come from the same params object, so they describe
        // one request.
        String encryptedJSONString = reqParams.getEncryptedJSONString();
        HashMap map = reqParams.getMap();

        proxy.showLoading();
        proxy.addTask(RetrofitUtil.service().changePwdByOldPwd(encryptedJSONString, map), response -> {
            // The loading dialog is hidden before parsing, so it clears on both success and
            // failure.
            proxy.hideLoading();
            StringRespond parse = StringRespond.parse(response, proxy);
            if (parse.isOK()) {
                finish();
            }
            // The toast runs on both outcomes; on success it follows finish and still shows the
            // server message.
            ToastHelper.show(parse.msg);
        });
    }

    @Override
    protected int setContentLayoutRes() {
        return R.layout.activity_modify_password;
    }
}
