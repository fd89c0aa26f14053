/*
 * Holds one task record as parsed from the task replies. It answers flag checks from the numeric
 * type and userReportStatus fields, and builds media URLs from taskUrl through QImageLoader. Photo
 * thumbnail URLs are built once from the comma-separated taskUrl and kept in imgThumbnailUrls.
 * Later changes to taskUrl are not picked up until that field is set back to null.
 */
package com.lorvoro.social.ui.task.bean;

import com.lorvoro.social.tools.QImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.tools.ArrayUtils;

public class TaskItemBean implements Serializable{

    /**
     * isPhotoContent and isVideoContent compare type against these values; any other value makes
     * both return false.
     */
    public static final int TYPE_TASK_PHOTO = 1;
    public static final int TYPE_TASK_VIDEO = 2;

    /**
     * avatar :  头像
     * createTime :  创建时间
     * nickname :  用户名
     * star : 0   //星级难度(1-5)
     * taskUrl :  任务链接
     * status : 0    //任务状态(0有效 1无效)
     * taskCount : 0   // 总数量
     * applyCount : 0  // 申请数量(审核通过)
     * taskId :  任务ID
     * content : 内容
     * award : 0     //悬赏
     * userId :  用户ID
     */

    public int type; // 任务内容类型 1-照片 2-视频
    public String avatar;
    public String createTime;
    public String nickname;
    public int star;
    public String taskUrl;
    public int status;
    public int taskCount;
    public int applyCount;
    public String taskId;
    public String content;
    public String clubId;
    public String award;
    public String userId;
    public String taskType;
    public String joinContent; // 参与任务后返回的字段
    public int userReportStatus; // 当前用户是否完成了任务，如果完成了任务，状态为1

    /**
     * True only when userReportStatus is exactly 1; 0 or any other value counts as not finished.
     */
    public boolean isFinish() {
        return userReportStatus == 1;
    }

    public boolean isPhotoContent() {
        return type == TYPE_TASK_PHOTO;
    }

    public boolean isVideoContent() {
        return type == TYPE_TASK_VIDEO;
    }

    /**
     * Lazily filled cache for getFileThumbnailURLs; because it is public, assigning null makes the
     * next call rebuild it.
     */
    public List<String> imgThumbnailUrls;

    public List<String> getFileThumbnailURLs() {
        if (imgThumbnailUrls == null) {
            imgThumbnailUrls = new ArrayList<>();
            // Splits taskUrl on commas, so "a.jpg,b.jpg" yields two entries, each passed through
            // getStandardUrl and added in the same order.
            for (String url : ArrayUtils.toList(taskUrl, ",")) {
                String standardURL = QImageLoader.getStandardUrl(url);
                imgThumbnailUrls.add(standardURL);
            }
        }
        return imgThumbnailUrls;
    }

    /**
     * The video accessors pass the whole taskUrl, unsplit, to QImageLoader.
     */
    public String getVideoThumbnail() {
        return QImageLoader.getVideoThumbnail(taskUrl);
    }

    public String getVideoURL() {
        return QImageLoader.getOriginalUrl(taskUrl);
    }

}
