/*
 * Singleton that keeps the login token and the logged-in user profile, caching each in memory and
 * mirroring both in the private "user_sp" preferences file. login stores the token and posts
 * LoginEvent. logout clears the token and profile, clears the IM token and posts LogoutEvent, so
 * subscribers such as UserPreference can rebind their per-user storage. The gate helpers run a
 * Block only when the user is logged in or when the user is a service VIP; otherwise they open the
 * login page or a membership dialog.
 */
package com.lorvoro.social.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvoro.social.QApplication;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.events.LoginEvent;
import com.lorvoro.social.events.LogoutEvent;
import com.lorvoro.social.manager.im.QIMManager;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.account.VerificationCodeLoginActivity;
import com.lorvoro.social.ui.home.home3.dialog.QAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.account.AbstractUserManager;
import org.torletor.core.base.utils.Block;

/**
 * 用户信息管理
 */
public final class UserManager extends AbstractUserManager {

    private final SharedPreferences preferences;

    /**
     * tokenCache mirrors the stored "token" entry and is reset to null on logout. tempToken keeps
     * the last token even after logout, because logout copies it there before clearing.
     */
    private String tokenCache;
    private String tempToken;

    /**
     * In-memory copy of the profile; null until it is set or first read, and null again after
     * logout.
     */
    private LoggedInUser userCache;

    private static final UserManager instance = new UserManager();

    private UserManager() {
        Context context = QApplication.getAppContext();
        preferences = context.getSharedPreferences("user_sp", Context.MODE_PRIVATE);
    }

    /*************************** Login/Logout Operation *******************************************/

    /**
     * 登录操作
     *
     * @param tempToken 返回的token
     */
    public synchronized void login(String tempToken) {
        // apply persists asynchronously; getToken reads tokenCache first, so it sees the new token
        // right away.
        preferences.edit().putString("token", tempToken).apply();
        this.tempToken = this.tokenCache = tempToken;
        // Posted after the token is cached, so handlers that call isLogin already see true.
        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * Returns the cached token, or else loads "token" from preferences into the cache. A null
     * result is not kept, so each call reads the preferences again while logged out.
     */
    public String getToken() {
        String token = tokenCache;
        if (token != null) {
            return token;
        } return (tokenCache = preferences.getString("token", null));
    }

    public String getTempToken() {
        return tempToken;
    }

    /**
     * 更新登录用户信息
     */
    public void updateUser(LoggedInUser user) {
        // A null user is ignored, so the previous profile stays both in memory and on disk.
        if (user == null) return;
        userCache = user;
        preferences.edit().putString("user_json", new Gson().toJson(user)).apply();
    }

    /**
     * 获取用户信息
     */
    public LoggedInUser getUser() {
        LoggedInUser user = userCache;
        if (user != null) {
            return user;
        }
        // With nothing stored, parsing "{}" yields a LoggedInUser with default fields rather than
        // null, so callers such as isServiceVip and isSelf can dereference the result.
        String json = preferences.getString("user_json", "{}");
        userCache = new Gson().fromJson(json, LoggedInUser.class);
        return userCache;
    }


    @Override
    public boolean isLogin() {
        // Login state comes only from a non-empty token; the user profile is not consulted.
        return !TextUtils.isEmpty(getToken());
    }

    public synchronized void logout() {
        // A second logout does nothing, so the clearing and the event happen once per session.
        if (!isLogin()) {
            return;
        }
        // The old token is copied into tempToken before the cache is cleared, so getTempToken
        // still returns it after logout.
        tempToken = getToken();
        tokenCache = null;
        QIMManager.instance.clearIMToken();
        // Removing user_json together with token, and then nulling userCache, makes getUser fall
        // back to the empty "{}" profile.
        preferences.edit().remove("token").remove("user_json").apply();
        userCache = null;
        // Posted last, after every cache is cleared, so subscribers observe the logged-out state.
        EventBus.getDefault().post(new LogoutEvent());
    }

    public static UserManager instance() {
        return instance;
    }


    /*************************** Start Login/Check Service VIP Operation ********************************/

    /**
     * 执行任务需要登录
     */
    public void doWithLogin(Context context, Block block) {
        if (isLogin()) {
            block.perform();
        } else {
            openLoginPage(context);
        }
    }

    /**
     * 执行任务需要用户是服务的VIP用户
     */
    public void doWithServiceVip(Context context, Block block) {
        LoggedInUser user = getUser();
        // There is no login check here; when logged out, getUser returns the profile parsed from
        // "{}".
        if (user.isServiceVip()) {
            block.perform();
        } else {
            showJoinVipDialog(context);
        }
    }

    public boolean isServiceVipWithDialog(Context context) {
        // Shows the dialog as a side effect when the result is false, and still returns the
        // result.
        boolean b = isServiceVip();
        if (!b) showJoinVipDialog(context);
        return b;
    }

    public boolean isServiceVip() {
        LoggedInUser info = getUser();
        return info.isServiceVip();
    }

    public void showJoinVipDialog(Context context) {
        showJoinVipDialog(context, null, null);
    }

    /**
     * A null callback selects the default: the negative button just dismisses, and the positive
     * button dismisses and opens the membership page. A supplied callback replaces that default,
     * and because the dialog is not cancelable, it stays open unless the callback dismisses it.
     */
    public QAlertDialog showJoinVipDialog(Context context, Callback1<Dialog> positiveCallback, Callback1<Dialog> negativeCallback) {
        QAlertDialog dialog = new QAlertDialog.Builder(context)
                .setTitle("仅限会员操作")
                .setContent("成为会员后，才能和其他用户开始互动")
                .setCancelable(false)
                .setNegativeButton("暂不办理", alertDialog -> {
                    if (negativeCallback == null) {
                        alertDialog.dismiss();
                    } else {
                        negativeCallback.callback(alertDialog);
                    }
                    return null;
                })
                .setPositiveButton("查看会员卡", alertDialog -> {
                    if (positiveCallback == null) {
                        alertDialog.dismiss();
                        PageGuider.joinVipMember(context);
                    } else {
                        positiveCallback.callback(alertDialog);
                    }
                    return null;
                }).build();
        dialog.show();
        return dialog;
    }

    public boolean isSelf(String uid) {
        // A null uid never matches, even when the stored user id is also null.
        if (uid == null) return false;
        return uid.equals(getUser().userId);
    }




    @Override
    public void openLoginPage(Context context) {
        VerificationCodeLoginActivity.start(context);
    }

    @Override
    protected AbstractUserManager getReference() {
        return this;
    }


}
