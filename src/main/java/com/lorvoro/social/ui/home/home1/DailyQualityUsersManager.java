/*
 * Caches a JSON list of users in the "json" shared preferences, stamped with the month-day it was
 * stored. A caller can check whether the cache is from today and read it back as UserBean objects.
 * The preferences are opened once, in the static initializer, from AppHelper's context.
 */
package com.lorvoro.social.ui.home.home1;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.tools.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.torletor.core.tools.AppHelper;
import org.torletor.core.tools.TextHelper;

/**
 * 管理每日发现用户的数据，实现本地缓存
 */
public class DailyQualityUsersManager {

    private static SharedPreferences preferences;

    static {
        preferences = AppHelper.context().getSharedPreferences("json", Context.MODE_PRIVATE);
    }

    /**
     * 存入缓存
     */
    public static void putCacheJson(String cacheJson) {
        preferences.edit().putString("data", cacheJson).apply();
        // The stamp is today's MM-dd text, which isExpired compares against.
        preferences.edit().putString("lastTime", getCurrentDate()).apply();
    }

    /**
     * 判断缓存是否过期
     */
    public static boolean isExpired() {
        String lastTime = preferences.getString("lastTime", null);
        String currentDate = getCurrentDate();
        // Expired whenever the stored stamp differs from today, including when nothing was ever
        // stored and the stamp is null.
        return !currentDate.equals(lastTime);
    }

    public static String getCurrentDate() {
        return DateFormatter.get().format("MM-dd", Calendar.getInstance());
    }

    public static List<UserBean> getCacheUsers() {
        String cacheJson = preferences.getString("data", null);
        // Missing or blank data yields an empty list instead of null.
        if (TextHelper.isEmptyAfterTrim(cacheJson)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(cacheJson, new TypeToken<List<UserBean>>() {
        }.getType());
    }
}
