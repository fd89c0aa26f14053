/*
 * Serializable core user profile that the other user beans extend, with helpers that map flags and
 * raw paths to display text and URLs. The integer flags isHideSchool and isHideLocation mean
 * hidden only when they equal 1, and avatar and video paths go through QImageLoader to become
 * URLs.
 */
package com.lorvoro.social.bean.user;

import com.lorvoro.social.bean.constants.user.Genders;
import com.lorvoro.social.tools.QImageLoader;

import java.io.Serializable;

import org.torletor.core.tools.TextHelper;

public class BaseUser implements Serializable {

    public String userId;
    public String nickname;
    public String avatar;
    public int sex;
    public int age;
    public String coverPic;
    public String coverVideo;
    public String signature;
    public String constellation;
    public int height;
    public int weight;
    public int isHideLocation;
    public String cityId;
    public String cityName;
    public String jobId;
    public String job;
    public int isHideSchool;
    public String schoolName;


    /**
     * Any value other than Genders.MALE, including unset, shows as female.
     */
    public String getSexStr() {
        return sex == Genders.MALE ? "男" : "女";
    }

    /**
     * A hidden school wins over any stored name; otherwise a null name shows as 未设置.
     */
    public String getDisplaySchoolName() {
        if (isHideSchool()) {
            return "用户已隐藏";
        } else {
            return schoolName == null ? "未设置" : schoolName;
        }
    }

    public String getAvatarUrl() {
        return QImageLoader.getAvatarUrl(avatar);
    }

    /**
     * A blank or whitespace-only coverVideo counts as no video.
     */
    public boolean hasVideoCover() {
        return !TextHelper.isEmptyAfterTrim(coverVideo);
    }

    public String getVideoUrl() {
        return QImageLoader.getOriginalUrl(coverVideo);
    }

    public String getVideoThumbnailUrl() {
        return QImageLoader.getVideoThumbnail(coverVideo);
    }

    public boolean isHideSchool() {
        return isHideSchool == 1;
    }

    public boolean isHideLocation() { return isHideLocation == 1; }

}
