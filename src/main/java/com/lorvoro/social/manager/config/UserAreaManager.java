/*
 * Stores the user's chosen city as a name and id pair in SharedPreferences and rebuilds a minimal
 * ServerArea from them.
 */
package com.lorvoro.social.manager.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvoro.social.QApplication;

/**
 * 管理用户所在的城市
 */
public final class UserAreaManager {

    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_CITY_ID = "city_id";

    private static final SharedPreferences preferences = QApplication.getAppContext()
            .getSharedPreferences("user_location",Activity.MODE_PRIVATE);


    private UserAreaManager(){

    }

    public static boolean hasSavedLocation(){
        // Only the name is checked, so this can be true while getUserLocation returns null because
        // the stored id is empty.
        return !TextUtils.isEmpty(preferences.getString(KEY_CITY_NAME,""));
    }

    public static void saveUserLocation(ServerArea area){
        preferences.edit()
                .putString(KEY_CITY_NAME,area.cityName)
                .putString(KEY_CITY_ID,area.id)
                .apply();
    }

    public static ServerArea getUserLocation(){
        String name = preferences.getString(KEY_CITY_NAME, "");
        String cityId = preferences.getString(KEY_CITY_ID, "");
        if(name.isEmpty() || cityId.isEmpty()){
            return null;
        }else{
            // Only id and cityName are restored; hotCity is 0, and citys and pinyin are null.
            return new ServerArea(cityId,name);
        }
    }
}
