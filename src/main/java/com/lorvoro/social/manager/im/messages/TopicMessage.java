package com.lorvoro.social.manager.im.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvoro.social.ui.im.bean.UserTopic;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

/**
 * 话题引用
 */
@MessageTag(value = "QP:TopicMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TopicMessage extends MessageContent {
    public String topicTakeId;
    public String topic;
    public String content;
    public String reference;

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
     * Decoding constructor; on null data or bad JSON the fields keep their defaults.
     */
    public TopicMessage(byte[] data) {
        if (data == null) {
            LogHelper.e("data is null ");
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("user"))
                setUserInfo(this.parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("mentionedInfo"))
                setMentionedInfo(this.parseJsonToMentionInfo(json.getJSONObject("mentionedInfo")));
            topicTakeId = json.optString("topicTakeId", null);
            topic = json.optString("topic", null);
            content = json.optString("content", null);
            reference = json.optString("reference", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (this.getJSONUserInfo() != null) {
                json.putOpt("user", this.getJSONUserInfo());
            }
            if (this.getJsonMentionInfo() != null) {
                json.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }
            json.putOpt("topicTakeId", topicTakeId);
            json.putOpt("topic", topic);
            json.putOpt("content", content);
            json.putOpt("reference", reference);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<TopicMessage> CREATOR = new Parcelable.Creator<TopicMessage>() {
        @Override
        public TopicMessage createFromParcel(Parcel parcel) {
            TopicMessage result = new TopicMessage();
            result.topicTakeId = parcel.readString();
            result.topic = parcel.readString();
            result.content = parcel.readString();
            result.reference = parcel.readString();
            return result;
        }

        @Override
        public TopicMessage[] newArray(int size) {
            return new TopicMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(topicTakeId);
        parcel.writeString(topic);
        parcel.writeString(content);
        parcel.writeString(reference);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
