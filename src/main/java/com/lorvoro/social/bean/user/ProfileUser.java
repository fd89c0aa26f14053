/*
 * Extends BaseUser with the fields shown on a profile page: charm and VIP levels, income,
 * distance, online state, photos and tags. Helpers turn integer flags into booleans, format the
 * last online time, and keep the photo list non-null so previews can fall back to the avatar.
 */
package com.lorvoro.social.bean.user;

import android.text.format.DateUtils;

import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.ui.user.beans.QMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.torletor.core.tools.RelativeDateFormat;
import org.torletor.core.tools.TextHelper;

public class ProfileUser extends BaseUser {

    public String charm;                // 魅力
    public int charmLevel;              // 魅力等级
    public int vipLevel;                // 等级
    public MasterInfo master;           // 师父信息
    public long income;                 // 年收入
    public int supportCount;            // 我的助力人数
    public int isFriend;                // 是否已经是好友，为1则为好友
    public long distance;               // 单位是 米
    public String onlineTime;           // 离线时间
    public int online;                  // 在线状态
    public List<QMedia> photos;         // 相册
    public String homeCheckCount;       // 看家券数量
    public int giftCount;               // 收到礼物数量
    public String tags;                 // 标签 逗号分隔
    public boolean checkPermission;

    public int role;                    // 角色，3-客服

    /**
     * Online only when the code is 2; every other value counts as offline.
     */
    public boolean isOnline() { return online == 2; }

    public String getOnlineStatusText() {
        if (isOnline()) {
            return "当前在线";
        } else {
            try {
                // Parses onlineTime as yyyy-MM-dd HH:mm:ss in the default time zone; only a time
                // from 0 to 30 minutes ago gets a relative label, e.g. 10 minutes qualifies and 45
                // does not. A future, older, null or unparseable time shows 离线.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(onlineTime);
                long delta = System.currentTimeMillis() - date.getTime();
                if (delta > 0 && delta < DateUtils.MINUTE_IN_MILLIS * 30) {
                    return RelativeDateFormat.format(date.getTime()) + "在线";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "离线";
        }
    }

    public boolean isFriend() {
        return isFriend == 1;
    }

    public boolean isSelf() {
        // Compares userId with the signed-in user through UserManager.
        return UserManager.instance().isSelf(userId);
    }

    public List<String> getTags() {
        // Splits tags on commas, mapping each piece to itself.
        return TextHelper.stringToList(tags, ",", s -> s);
    }

    public List<QMedia> getPhotos() {
        if (photos == null) {
            photos = new ArrayList<>();
        }
        return photos;
    }

    public boolean hasMaster() {
        return master != null;
    }

    public boolean isServiceRole() {
        return role == 3;
    }

    /**
     * Returns the same list object held in photos, so the avatar added here is also stored there;
     * a later call finds the list non-empty and does not add it again.
     */
    public List<QMedia> getPreviewPhotos() {
        List<QMedia> list = getPhotos();
        if (list.isEmpty() && !TextHelper.isEmptyAfterTrim(avatar)) {
            list.add(new QMedia(avatar, 1));
        }
        return list;
    }
}
