/*
 * Holds the gift list parsed from the server's gifts JSON array.
 */
package com.lorvoro.social.manager.config;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台管理的礼物
 */
public class ServerGiftManger {

    public final static List<GiftBean> allGifts = new ArrayList<>();

    public static void parse(String json) {
        List<GiftBean> beans = new Gson().fromJson(json, new TypeToken<List<GiftBean>>() {
        }.getType());

        // A null result, such as Gson gives for an empty string, returns before the clear, so the
        // previous gifts stay; ServerAreaManager.parse instead clears first.
        if (beans == null) {
            return;
        }
        allGifts.clear();
        allGifts.addAll(beans);
    }

}
