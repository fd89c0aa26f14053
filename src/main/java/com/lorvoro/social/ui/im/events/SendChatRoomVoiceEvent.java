/*
 * Carries a chat room voice Message and its push content string in two final fields set once by
 * the constructor.
 */
package com.lorvoro.social.ui.im.events;

import io.rong.imlib.model.Message;

public class SendChatRoomVoiceEvent {
    public final Message message;
    public final String pushContent;

    public SendChatRoomVoiceEvent(Message message, String pushContent) {
        this.message = message;
        this.pushContent = pushContent;
    }
}
