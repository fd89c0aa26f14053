/*
 * Describes one notification, whose action and type codes decide which payload bean its JSON
 * content string holds. resolveResources parses that string into the matching field, and the other
 * payload fields stay null. Every payload field stays null until resolveResources has run. The id,
 * sender and time fields are plain data filled from outside.
 */
package com.lorvoro.social.ui.home.home3.bean;

import com.google.gson.Gson;
import com.lorvoro.social.ui.album.bean.PhotoAlbum;
import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.circle.bean.FriendCircleItem;
import com.lorvoro.social.ui.club.beans.ClubApplyNotifyBean;
import com.lorvoro.social.ui.club.beans.ClubInviteNotifyBean;
import com.lorvoro.social.ui.journey.bean.JourneyItem;

public class NotificationItem {

    /**
     * Action codes say what was done. Only praise, comment and the two club actions lead to a
     * parsed payload.
     */
    public static final int ACTION_SYSTEM_NOTIFICATION = 0;
    public static final int ACTION_PRAISE = 1;
    public static final int ACTION_COMMENT = 2;
    public static final int ACTION_SUBSCRIBE = 3;
    public static final int ACTION_FRIEND_APPLY = 4;
    public static final int ACTION_PARTY_INVITE = 5;
    public static final int ACTION_CLUB_USER_APPLY = 6;             //申请
    public static final int ACTION_CLUB_INVITED_BY_ADMIN = 7;              //邀请

    /**
     * Type codes say where it happened. Friend circle, photo album, journey and club have
     * payloads, while TYPE_ALL and TYPE_FRIEND_APPLY match no case in resolveResources.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FRIEND_CIRCLE = 1;
    public static final int TYPE_PHOTO_ALBUM = 2;
    public static final int TYPE_JOURNEY = 3;
    public static final int TYPE_FRIEND_APPLY = 4;
    public static final int TYPE_CLUB = 5;


    public String id;
    public String userId;
    public int action;
    public int type;
    /**
     * Raw JSON for the payload, parsed on demand by resolveResources according to type and action.
     */
    public String content;
    public String createTime;

    public String fromUserId;
    public String fromUserNickname;
    public String fromUserAvatar;


    public FriendCircleItem circleItem;
    /**
     * Shared by the friend circle, photo album and journey types whenever the action is
     * ACTION_COMMENT.
     */
    public CircleComment comment;
    public JourneyItem journeyItemBean;
    public PhotoAlbum photoAlbum;


    public ClubInviteNotifyBean inviteInfo;
    public ClubApplyNotifyBean applyInfo;

    /**
     * Set at the end of the first completed resolveResources call, so later calls return without
     * parsing again.
     */
    private boolean resourcesResolved;

    // Parses the JSON content into the bean matching type and action, only once
    public void resolveResources() {
        if (resourcesResolved) return;
        // For example, type 2 with action 1 fills photoAlbum and type 2 with action 2 fills
        // comment; any other pairing parses nothing.
        switch (type) {
            case TYPE_FRIEND_CIRCLE:
                switch (action) {
                    case ACTION_PRAISE:
                        // A new Gson instance is built for each parse. If fromJson throws on
                        // malformed content, the flag is not set and a later call parses again.
                        circleItem = new Gson().fromJson(content, FriendCircleItem.class);
                        break;

                    case ACTION_COMMENT:
                        comment = new Gson().fromJson(content, CircleComment.class);
                        break;
                }
                break;
            case TYPE_PHOTO_ALBUM:
                switch (action) {
                    case ACTION_PRAISE:
                        photoAlbum = new Gson().fromJson(content, PhotoAlbum.class);
                        break;

                    case ACTION_COMMENT:
                        comment = new Gson().fromJson(content, CircleComment.class);
                        break;
                }
                break;
            case TYPE_JOURNEY:
                switch (action) {
                    case ACTION_PRAISE:
                        journeyItemBean = new Gson().fromJson(content, JourneyItem.class);
                        break;

                    case ACTION_COMMENT:
                        comment = new Gson().fromJson(content, CircleComment.class);
                        break;
                }
                break;
            // Club notifications use their own action codes 6 and 7 rather than praise or comment.
            case TYPE_CLUB:
                switch (action) {
                    case ACTION_CLUB_USER_APPLY:
                       applyInfo =  new Gson().fromJson(content,ClubApplyNotifyBean.class);
                        break;
                    case ACTION_CLUB_INVITED_BY_ADMIN:
                       inviteInfo = new Gson().fromJson(content,ClubInviteNotifyBean.class);
                        break;
                }
                break;
        }
        // Also reached for unmatched pairings, which are then marked resolved with every payload
        // field left null.
        resourcesResolved = true;
    }
}
