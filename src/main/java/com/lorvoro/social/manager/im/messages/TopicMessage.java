/*
 * Defines the topic quote message: a user's topic answer plus a separate reference string supplied
 * by the caller.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcelable;

import com.lorvoro.social.ui.im.bean.UserTopic;

import io.rong.imlib.MessageTag;

import org.json.JSONException;

/**
 * 话题引用
 */
@MessageTag(value = "QP:TopicMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TopicMessage extends WireMessage {
    public String topicTakeId;
    public String topic;
    public String content;
    public String reference;

    /**
     * Only three fields come from the UserTopic; reference is whatever the caller passes and may
     * be null, in which case it is left out of the JSON.
     */
    public static TopicMessage obtain(UserTopic topic, String reference) {
        TopicMessage message = new TopicMessage();
        message.topicTakeId = topic.topicTakeId;
        message.topic = topic.topic;
        message.content = topic.content;
        message.reference = reference;
        return message;
    }

    public TopicMessage() {
    }

    /**
     * Missing keys decode as null.
     */
    public TopicMessage(byte[] data) {
        decode(data);
    }

    @Override
    protected void fields(Wire wire) throws JSONException {
        topicTakeId = wire.text("topicTakeId", topicTakeId);
        topic = wire.text("topic", topic);
        content = wire.text("content", content);
        reference = wire.text("reference", reference);
    }

    /**
     * Reads the four strings back in the order fields lists them.
     */
    public static final Parcelable.Creator<TopicMessage> CREATOR = creator(TopicMessage::new, new TopicMessage[0]);
}
