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
 * 俱乐部邀请
 */
@MessageTag(value = "QP:InviteToClubMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteToClubMessage extends MessageContent {
    public String clubId;
    public String clubName;

    public InviteToClubMessage() {
    }

    public InviteToClubMessage(String clubId, String clubName) {
        this.clubId = clubId;
        this.clubName = clubName;
    }

    /**
     * Decoding constructor; on null data or bad JSON the fields keep their defaults.
     */
    public InviteToClubMessage(byte[] data) {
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
            clubId = json.optString("clubId", null);
            clubName = json.optString("clubName", null);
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
            json.putOpt("clubId", clubId);
            json.putOpt("clubName", clubName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<InviteToClubMessage> CREATOR = new Parcelable.Creator<InviteToClubMessage>() {
        @Override
        public InviteToClubMessage createFromParcel(Parcel parcel) {
            InviteToClubMessage result = new InviteToClubMessage();
            result.clubId = parcel.readString();
            result.clubName = parcel.readString();
            return result;
        }

        @Override
        public InviteToClubMessage[] newArray(int size) {
            return new InviteToClubMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(clubId);
        parcel.writeString(clubName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
