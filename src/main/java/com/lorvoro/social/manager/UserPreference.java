/*
 * Per-user key-value store backed by a preferences file named "QSharedConfig_" plus the logged-in
 * user's id. The singleton registers on EventBus when it is created and binds the file only if a
 * user is logged in; LoginEvent rebinds it and LogoutEvent drops it. While the store is unbound,
 * or the key is null, each put, remove and clear is skipped and each get returns its default. The
 * date and version helpers store a marker string under a key and report whether it differs from
 * today's date or from the build version.
 */
package com.lorvoro.social.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvoro.social.QApplication;
import com.lorvoro.social.events.LoginEvent;
import com.lorvoro.social.events.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.torletor.core.tools.TimeUtils;

/**
 * 本地偏好配置
 * Key 存取常量
 */
public final class UserPreference {

    /**
     * Null while logged out; set only by initializeSp and cleared by the logout handler.
     */
    private SharedPreferences preferences;

    /**
     * 本地配置文件名称
     */
    private static final String SP_FILE_NAME = "QSharedConfig_%s";

    private static final UserPreference instance = new UserPreference();

    public static UserPreference get() {
        return instance;
    }

    private UserPreference() {
        // Registration lets later login and logout events rebind or drop the file for the life of
        // the singleton.
        EventBus.getDefault().register(this);
        initializeSp();
    }

    private void initializeSp() {
        // Without a token, the method leaves preferences as it was.
        if (!UserManager.instance().isLogin()) {
            return;
        }
        // Example: a user id of "42" maps to the file "QSharedConfig_42", so each account keeps
        // its own keys.
        preferences = QApplication.getContext().getSharedPreferences(String.format(SP_FILE_NAME, UserManager.instance().getUser().userId), Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        if (key == null || !isPrepared()) {
            return;
        }
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        if (key == null || !isPrepared()) {
            return null;
        }
        return preferences.getString(key, null);
    }

    public void putInt(String key, int value) {
        if (key == null || !isPrepared()) {
            return;
        }
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * A missing key or an unbound store reads as 0.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        if (key == null || !isPrepared()) {
            return defValue;
        }
        return preferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        if (key == null || !isPrepared()) {
            return;
        }
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key or an unbound store reads as false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (key == null || !isPrepared()) {
            return defValue;
        }
        return preferences.getBoolean(key, defValue);
    }

    public void remove(String key) {
        if (key == null || !isPrepared()) {
            return;
        }
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        if (!isPrepared()) return;
        preferences.edit().clear().apply();
    }

    public void setSignWithDate(String key, boolean noSign) {
        final String currentDate = TimeUtils.getCurrentDateString("yyyy-MM-dd");
        // When noSign is true, a null value is passed, which removes the key, so getSignWithDate
        // then reports unsigned.
        putString(key, noSign ? null : currentDate);
    }

    /**
     * 如果日期不等于当前日期即没有签到
     */
    public boolean getSignWithDate(String key) {
        final String currentDate = TimeUtils.getCurrentDateString("yyyy-MM-dd");
        // True when the stored date differs from today's formatted date, including when the key is
        // missing or the store is unbound, since getString then returns null.
        return !currentDate.equals(getString(key));
    }

    private static final String BUILD_VERSION = "1.0.3";

    /**
     * 设置App启动版本号
     */
    public void setSignWithVersion(String key, boolean noSign) {
        final String currentVersion = BUILD_VERSION;
        // When noSign is true, a null value is passed, which removes the key, so
        // getSignWithVersion then reports a change.
        putString(key, noSign ? null : currentVersion);
    }

    /**
     * 获取当前版本号是否有变动
     */
    public boolean getSignWithVersion(String key) {
        final String currentVersion = BUILD_VERSION;
        // True when the stored value is not BUILD_VERSION, including when the key is missing or
        // the store is unbound.
        return !currentVersion.equals(getString(key));
    }

    /**************************** Sp Key Constant  ************************************************/

    public static class Keys {

        // 关系提示
        public static final String SHOW_RELATIONSHIP_TIPS = "show_relationship_tips";

        // 今日之星提示
        public static final String SHOW_TODAY_STAR = "show_today_star";

        // 发帖唤起编辑页面操作
        public static final String SHOW_POST_TOPIC_TIPS = "show_post_topic_tips";

        // 跨城主界面 tips
        public static final String SHOW_WORLD_CHANEL_TIPS = "show_world_chanel_tips";

        public static final String SHOW_DAILY_RECOMMEND_TIPS = "show_daily_recommend_tips";

        public static final String FRIEND_REQUEST_COUNT = "friend_request_count";

    }

    private boolean isPrepared() {
        return preferences != null;
    }

    /**
     * Runs on the main thread and rebinds the store through initializeSp, which now sees the token
     * that login cached before posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        initializeSp();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        // Dropping the reference makes every accessor fall back to skipping or returning its
        // default until the next login.
        preferences = null;
    }


}
