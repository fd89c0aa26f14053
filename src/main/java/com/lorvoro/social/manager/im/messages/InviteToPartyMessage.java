package com.lorvoro.social.manager.im.messages;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

/**
 * 聚会邀请
 */
@MessageTag(value = "QP:InviteToActivityMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteToPartyMessage extends MessageContent {
    public String activityId;
    public String subject;

    public InviteToPartyMessage() {
    }

    public InviteToPartyMessage(String activityId, String subject) {
        this.activityId = activityId;
        this.subject = subject;
    }

    /**
     * Decoding constructor; on null data or bad JSON the fields keep their defaults.
     */
    public InviteToPartyMessage(byte[] data) {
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
            activityId = json.optString("activityId", null);
            subject = json.optString("subject", null);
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
            json.putOpt("activityId", activityId);
            json.putOpt("subject", subject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<InviteToPartyMessage> CREATOR = new Parcelable.Creator<InviteToPartyMessage>() {
        @Override
        public InviteToPartyMessage createFromParcel(Parcel parcel) {
            InviteToPartyMessage result = new InviteToPartyMessage();
            result.activityId = parcel.readString();
            result.subject = parcel.readString();
            return result;
        }

        @Override
        public InviteToPartyMessage[] newArray(int size) {
            return new InviteToPartyMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(activityId);
        parcel.writeString(subject);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
