/*
 * Comment fields shared by the comment types: author, optional reply target, text, time, and a
 * lazily built avatar URL.
 */
package com.lorvoro.social.ui.circle.bean;

import com.lorvoro.social.tools.QImageLoader;

import org.torletor.core.tools.TextHelper;

public class BaseComment {
    public String commentId;
    public String userId;
    public String replyCommentId;
    public String replyUserId;
    public String replyUserNickname;
    public String avatar;
    public String nickname;
    public String content;
    public String createTime;

    public BaseComment() {
    }

    /**
     * A reply target counts as present only when replyUserId has non-whitespace characters.
     */
    public boolean hasReplyUser() {
        return !TextHelper.isEmptyAfterTrim(replyUserId);
    }

    private String avatarURL;

    /**
     * Computed on first call and cached. A null avatar caches "", and later changes to avatar are
     * not reflected.
     */
    public String getAvatarURL() {
        if (avatarURL == null) {
            if (avatar == null) {
                avatarURL = "";
            } else {
                avatarURL = QImageLoader.getAvatarUrl(avatar);
            }
        }
        return avatarURL;
    }
}
