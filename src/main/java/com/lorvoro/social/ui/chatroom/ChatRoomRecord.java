/*
 * Holds one chat-strip record as parsed from the server, along with the msgType codes it may
 * carry.
 */
package com.lorvoro.social.ui.chatroom;

import com.lorvoro.social.manager.UserManager;

public class ChatRoomRecord {
    public static final int MSG_TYPE_SYSTEM = 0;   //系统消息
    public static final int MSG_TYPE_TEXT = 1;     //文字
    public static final int MSG_TYPE_PHOTO = 2;    //图片
    public static final int MSG_TYPE_VOICE = 3;    //语音
    public static final int MSG_TYPE_VIDEO = 4;    //小视频/视频
    public static final int MSG_TYPE_ENVELOPE = 5; //红包
    public static final int MSG_TYPE_PARTY = 6;    //狂欢
    public static final int MSG_TYPE_CLUB = 7;     //帮会消息

    public String content;
    public int msgType;
    public String avatar;

    /**
     * Builds the placeholder shown when the server returns no records. It uses the current user's
     * avatar and a fixed prompt to enter the square, with msgType left at 0.
     */
    public static ChatRoomRecord obtainFake() {
        ChatRoomRecord record = new ChatRoomRecord();
        record.avatar = UserManager.instance().getUser().avatar;
        record.content = "点击进入广场";
        return record;
    }
}
