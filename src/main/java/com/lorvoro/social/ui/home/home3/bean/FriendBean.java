/*
 * Holds one friend entry with its name, avatar, pinyin, city, status and gift fields. It also has
 * helpers that pick the name to show and flag the customer service entry.
 */
package com.lorvoro.social.ui.home.home3.bean;

import com.lorvoro.social.tools.QImageLoader;

public class FriendBean {
    public String friendUserId;
    public String friendAvatar;
    public String friendNickname;
    public String friendRemarkName;

    public String pinyin;


    /**
     * Prefers the remark name and falls back to the nickname, so an empty remark still wins;
     * returns null when both are null.
     */
    public String getDisplayName() {
        return friendRemarkName != null ? friendRemarkName : friendNickname;
    }

    /**
     * Compares the nickname pinyin, ignoring case, with a fixed marker. On a match it also
     * overwrites pinyin with "#", so calling it changes the bean.
     */
    public boolean isCustomerService() {
        boolean isCustomerService = "aaaakjkf".equalsIgnoreCase(friendNicknamePinyin);
        if (isCustomerService) {
            pinyin = "#";
        }
        return isCustomerService;
    }

    public String getAvatarUrl() {
        return QImageLoader.getAvatarUrl(friendAvatar);
    }


    public String friendNicknamePinyin;


    public String friendCityName;

    public int status;

    public String friendGiftId;
    public String friendGiftIcon;
    public String friendGiftCount;
    public String applyDesc;

    @Deprecated
    public FriendBean(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public FriendBean() {
    }


    /**
     * Returns the display name, so widgets that print the object show the remark or the nickname.
     */
    @Override
    public String toString() {
        return getDisplayName();
    }

}
