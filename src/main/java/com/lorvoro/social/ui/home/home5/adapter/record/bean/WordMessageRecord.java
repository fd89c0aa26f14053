/*
 * Record-list bean that extends ChatRoomRecord with one extra public nickname field.
 */
package com.lorvoro.social.ui.home.home5.adapter.record.bean;

import com.lorvoro.social.ui.chatroom.ChatRoomRecord;

public class WordMessageRecord extends ChatRoomRecord {
    public String nickname;
}
