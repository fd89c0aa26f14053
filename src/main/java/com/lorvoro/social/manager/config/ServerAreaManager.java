/*
 * Parses the server's city JSON into shared static lists and keeps a short persisted history of
 * picked cities. parse rebuilds allAreas, allCities, hotCities and alphabetSheet together on each
 * call, so readers see only the latest call's results. getPinYinPosition reads alphabetSheet, so
 * it depends on parse having run. putIntoRecentlyList and getRecentlyList share one
 * SharedPreferences key that holds a Gson-serialised list.
 */
package com.lorvoro.social.manager.config;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.tools.PinYinUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.torletor.core.tools.AppHelper;

public class ServerAreaManager {

    /**
     * Opened once when the class loads, so AppHelper.context() must be ready before this class is
     * first used.
     */
    private static final SharedPreferences PREFERENCES = AppHelper.context().getSharedPreferences("recently_picked_cities",
            Activity.MODE_PRIVATE);

    /**
     * 所有的数据
     */
    public static final List<ServerArea> allAreas = new ArrayList<>();

    /**
     * 所有的城市数据
     */
    public static final List<ServerArea> allCities = new ArrayList<>();

    /**
     * 用于生成城市字母断面
     */
    public static HashMap<String, Integer> alphabetSheet = new HashMap<>();

    public static final List<ServerArea> hotCities = new ArrayList<>();

    /**
     * 解析
     *
     * @param json 远程数据
     */
    public static void parse(String json) {
        Type type = new TypeToken<List<ServerArea>>() {
        }.getType();
        List<ServerArea> all = new Gson().fromJson(json, type);

        // 初始化数据
        allAreas.clear();
        // Everything is cleared before the null check, so a null result leaves all four
        // collections empty rather than holding old data; Gson returns null for an empty string.
        allCities.clear();
        alphabetSheet.clear();
        hotCities.clear();

        if (all == null) {
            return;
        }

        // 全部的类型,包含了国家的分类和城市分类
        allAreas.addAll(all);

        // Only one level of nesting is read: top-level entries go into allAreas as they are, and
        // only their direct citys children are flattened into allCities.
        for (ServerArea country : all) {
            if (country.citys != null) {
                for (ServerArea city : country.citys) {
                    // 添加每个城市的拼音，方便城市搜索或者获取拼音首字母
                    city.pinyin = PinYinUtils.getPinYinCapital(city.cityName);
                    // 添加进城市数组
                    allCities.add(city);
                    // 如果是热门城市，把这个城市添加到热门城市列表
                    if (city.isHotCity()) {
                        // hotCities keeps input order, because it is filled before the sort and is
                        // a separate list.
                        hotCities.add(city);
                    }
                }
            }
        }

        // 让城市按照首字母排序
        Collections.sort(allCities, (city1, city2) -> city1.pinyin.compareTo(city2.pinyin));

        // 生成首字母断面
        String lastPinYin = "";
        // Runs after the sort, so equal pinyin values sit next to each other and each distinct
        // value maps to the index of its first city. Example: sorted values A, A, B, C, C give
        // {A=0, B=2, C=3}. Collections.sort is stable, so cities that share a value keep their
        // input order.
        for (int i = 0; i < allCities.size(); i++) {
            ServerArea city = allCities.get(i);
            if (!city.pinyin.equals(lastPinYin)) {
                // 当前拼音和上一个拼音不相同,
                // 获得当前位置, 获得拼音字母第一个字母的位置
                alphabetSheet.put(city.pinyin, i);
                // 同步记录新的拼音
                lastPinYin = city.pinyin;
            }
        }
    }

    /**
     * 获取拼音首字母的位置
     *
     * @param pinyin 首字母
     * @return 找不到就返回 -1
     */
    public static int getPinYinPosition(String pinyin) {
        // Returns -1 for null and for any value the last parse did not record.
        if (pinyin == null) {
            return -1;
        }
        Integer position = alphabetSheet.get(pinyin);
        return position != null ? position : -1;
    }


    /**
     * 把城市放入历史城市中, 最多保留3个不重复的城市
     *
     * @param area 选中的城市
     */
    public static void putIntoRecentlyList(ServerArea area) {
        List<ServerArea> recentlyList = getRecentlyList();
        // The new pick goes first, so the dedupe below keeps the newest entry for each name.
        // Example: stored [A, B, C] plus a pick of B gives [B, A, B, C], which becomes [B, A, C].
        // A pick of D gives [D, A, B], and C drops off.
        recentlyList.add(0, area);

        HashMap<String, ServerArea> hashMap = new HashMap<>();
        List<ServerArea> newList = new ArrayList<>();
        for (int i = 0; i < recentlyList.size(); i++) {
            ServerArea a = recentlyList.get(i);
            // Duplicates are matched by cityName only, not by id.
            if (hashMap.get(a.cityName) == null) {
                hashMap.put(a.cityName, a);
                newList.add(a);

                if (newList.size() == 3) {
                    break;
                }
            }
        }

        // Gson writes every public field, so the picked object's citys and pinyin are stored too.
        String json = new Gson().toJson(newList);

        PREFERENCES.edit().putString("recently", json).apply();
    }


    /**
     * Each call returns a new list, either empty or freshly deserialised, so callers can change it
     * without changing the stored history.
     */
    public static List<ServerArea> getRecentlyList() {
        String json = PREFERENCES.getString("recently", null);
        if (json == null) {
            return new ArrayList<>();
        } else {
            return new Gson().fromJson(json, new TypeToken<List<ServerArea>>() {
            }.getType());
        }
    }

}
