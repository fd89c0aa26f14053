/*
 * A comment tied to one moment. fakeComment builds a comment locally from the given text and reply
 * target, fills the author fields from the logged-in user, and stamps it with the current time.
 */
package com.lorvoro.social.ui.circle.bean;

import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;

import org.torletor.core.tools.TimeUtils;

public class CircleComment extends BaseComment {
    public String momentId;
    public CircleComment() {
    }

    public static CircleComment fakeComment(String momentId, String content, String commentId, String replyUserId, String replyUserNickname) {
        CircleComment comment = new CircleComment();
        comment.momentId = momentId;
        comment.content = content;
        comment.commentId = commentId;
        comment.replyUserId = replyUserId;
        comment.replyUserNickname = replyUserNickname;
        // Requires a logged-in user, since the returned user's fields are read directly.
        LoggedInUser user = UserManager.instance().getUser();
        comment.userId = user.userId;
        comment.avatar = user.avatar;
        comment.nickname = user.nickname;
        // Current local time as a 24-hour year-month-day hours:minutes:seconds string.
        comment.createTime = TimeUtils.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
        return comment;
    }
}
