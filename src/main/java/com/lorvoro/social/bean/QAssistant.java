/*
 * Keeps the helper account's id, avatar URL and name in static fields filled by parsing one
 * comma-separated string, and builds a Rong IM UserInfo from them on demand.
 */
package com.lorvoro.social.bean;

import com.lorvoro.social.manager.im.utils.UriHelper;
import com.lorvoro.social.tools.QImageLoader;

import io.rong.imlib.model.UserInfo;

/**
 * 小助手用户
 */
public final class QAssistant {

    public static String id;
    public static String avatarURL;
    public static String name;

    private static UserInfo rongUser = null;

    /**
     * Expects id,avatar,name; with fewer than three parts the array access throws and is caught,
     * leaving any fields assigned before the failure in place.
     */
    public static void parse(String value) { //id,avatar,name
        if (value == null) return;
        try {
            String[] array = value.split(",");
            id = array[0];
            avatarURL = QImageLoader.getAvatarUrl(array[1]);
            name = array[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean compareId(String anotherId) {
        if (anotherId == null) {
            return false;
        } else {
            return anotherId.equals(id);
        }
    }

    public static UserInfo getRongUser() {
        // The UserInfo is built once from the fields as they stand and cached, so parse must run
        // first; later parse calls do not refresh it.
        if (rongUser == null) {
            rongUser = new UserInfo(id, name, UriHelper.parseToUri(avatarURL));
        }
        return rongUser;
    }

}
