/*
 * Serializable model of one post: author profile, like and comment counters, content type and
 * attachments. Media URLs are derived from each attachment's imgs path through QImageLoader. The
 * photo URL and thumbnail lists are cached on first use. The increase methods change the counters
 * in place.
 */
package com.lorvoro.social.ui.circle.bean;

import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerConfigData;
import com.lorvoro.social.tools.QImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.tools.ArrayUtils;

public  class FriendCircleItem implements Serializable {

    public final static int CONTENT_TYPE_PHOTO = 1; // 图片
    public final static int CONTENT_TYPE_VIDEO = 2; // 视频

    /**
     * imgs holds the media path for photos and videos alike; videoCover is not read by this class.
     */
    public static class Attachment implements Serializable {
        public String imgs;
        public String videoCover;
    }

    public String momentId;
    public int supportCount;
    public double supportGetIntegral;
    public int commentCount;
    public String userId;
    public int sex;
    public int age;
    public String avatar;
    public String nickname;
    public String constellation;
    public String cityName;
    public String job;
    public int contentType;
    public String createTime;
    public String content;
    public List<Attachment> files;

    public boolean isPhotoContent() {
        return this.contentType == CONTENT_TYPE_PHOTO;
    }

    public boolean isVideoContent() {
        return this.contentType == CONTENT_TYPE_VIDEO;
    }

    /**
     * Built once from files, so later changes to files do not show up in the cached list.
     */
    private List<String> fileUrls;

    public List<String> getFileURLs() {
        if (fileUrls == null) {
            fileUrls = new ArrayList<>();
            fileUrls.addAll(ArrayUtils.listToList(files, attachment -> {
                return QImageLoader.getOriginalUrl(attachment.imgs);
            }));
        }
        return fileUrls;
    }

    private List<String> fileThumbnails;

    public List<String> getFileThumbnails() {
        if (fileThumbnails == null) {
            fileThumbnails = new ArrayList<>();
            fileThumbnails.addAll(ArrayUtils.listToList(files, attachment -> {
                // Video posts use original-size images as thumbnails; photo posts use the standard
                // size.
                if (isVideoContent()) {
                    return QImageLoader.getOriginalUrl(attachment.imgs);
                }else {
                    return QImageLoader.getStandardUrl(attachment.imgs);
                }
            }));
        }
        return fileThumbnails;
    }

    /**
     * Uses only the first attachment and returns null when there is none, whereas getVideoURL
     * returns "" in that case.
     */
    public String getVideoThumbnail() {
        if (files == null || files.isEmpty()) {
            return null;
        }
       return QImageLoader.getVideoThumbnail(files.get(0).imgs);
    }

    public String getVideoURL() {
        if (files == null || files.isEmpty()) {
            return "";
        }
        return QImageLoader.getOriginalUrl((files.get(0).imgs));
    }

    /**
     * Each like adds one to the count and the configured supportIntegral to the earned total; with
     * a total of 3.0 and a supportIntegral of 1.5 the total becomes 4.5.
     */
    public void increasePraiseCount() {
        supportCount++;
        supportGetIntegral += ServerConfigData.supportIntegral;
    }


    /**
     * True when the post's author id matches the logged-in user, as decided by UserManager.
     */
    public boolean isSelf() {
        return UserManager.instance().isSelf(userId);
    }

    public void increaseCommentCount() {
        commentCount++;
    }
}
