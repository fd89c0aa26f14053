/*
 * Builds a FriendBean from a BaseUser by copying its id, nickname and avatar.
 */
package com.lorvoro.social.bean.constants;

import com.lorvoro.social.bean.user.BaseUser;
import com.lorvoro.social.ui.home.home3.bean.FriendBean;

public final class Friends {

    /**
     * A null user throws NullPointerException; any other FriendBean fields keep their defaults.
     */
    public static FriendBean toFriendBean(BaseUser user) {
        FriendBean friendBean = new FriendBean();
        friendBean.friendUserId = user.userId;
        friendBean.friendNickname = user.nickname;
        friendBean.friendAvatar = user.avatar;
        return friendBean;
    }

}
