/*
 * Extends the shared comment bean with the id of the topic take it belongs to, and builds such a
 * comment on the client from caller data plus the logged-in user.
 */
package com.lorvoro.social.ui.topic.bean;

import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.ui.circle.bean.BaseComment;

import org.torletor.core.tools.TimeUtils;

public class TopicComment extends BaseComment {
    public String topicTakeId;

    public static TopicComment fakeComment(String topicTakeId, String content, String commentId, String replyUserId,
            String replyUserNickname) {
        TopicComment comment = new TopicComment();
        comment.topicTakeId = topicTakeId;
        comment.content = content;
        comment.commentId = commentId;
        comment.replyUserId = replyUserId;
        comment.replyUserNickname = replyUserNickname;

        // The user from getUser() is dereferenced directly, so a user must be logged in.
        // createTime is the current local time in yyyy-MM-dd HH:mm:ss form.
        LoggedInUser user = UserManager.instance().getUser();
        comment.userId = user.userId;
        comment.avatar = user.avatar;
        comment.nickname = user.nickname;
        comment.createTime = TimeUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss");

        return comment;
    }

}
