/*
 * Describes one photo or video with its review status, and turns the stored url into display urls
 * through QImageLoader according to media type. The status methods decide whether a status badge
 * is shown and which text it carries.
 */
package com.lorvoro.social.ui.user.beans;

import com.lorvoro.social.tools.QImageLoader;

import java.io.Serializable;

public class QMedia implements Serializable {

    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * 审核不通过
     */
    public static final int STATUS_NOT_PASSED = 4;
    /**
     * 审核中
     */
    public static final int STATUS_REVIEWING = 3;
    /**
     * 封禁
     */
    public static final int STATUS_BANNED = 2;
    /**
     * 展示
     */
    public static final int STATUS_DISPLAY = 1;
    /**
     * 不展示
     */
    public static final int STATUS_NOT_DISPLAY = 0;

    public String url;
    public String photoId;
    public int type;
    public int status;
    public int sort;

    public QMedia(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public boolean isPhoto() {
        return type == TYPE_PHOTO;
    }

    public boolean isVideo() {
        return type == TYPE_VIDEO;
    }

    public boolean needShowStatus() {
        // True only for STATUS_REVIEWING and STATUS_NOT_PASSED; every other state shows no badge.
        return status == STATUS_REVIEWING | status == STATUS_NOT_PASSED;
    }

    /**
     * Returns empty text for each state that has no badge, matching needShowStatus.
     */
    public String getStatusText() {
        switch (status) {
            case STATUS_REVIEWING:
                return "审核中";
            case STATUS_NOT_PASSED:
                return "审核不通过";
            default:
                return "";
        }
    }

    /**
     * Covers the same states as getStatusText, with a shorter text for the not-passed state.
     */
    public String getShortStatusText() {
        switch (status) {
            case STATUS_REVIEWING:
                return "审核中";
            case STATUS_NOT_PASSED:
                return "不通过";
            default:
                return "";
        }
    }

    public String getUrl() {
        return QImageLoader.getOriginalUrl(url);
    }

    public String getThumbnail() {
        // Video urls go through getVideoThumbnail and photo urls through getThumbnailUrl; any
        // other type falls back to the original url.
        if (isVideo()) {
            return QImageLoader.getVideoThumbnail(url);
        } else if (isPhoto()) {
            return QImageLoader.getThumbnailUrl(url);
        } else {
            return QImageLoader.getOriginalUrl(url);
        }
    }
}
