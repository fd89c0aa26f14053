/*
 * Carries a notice that one user invited another into a club, as a custom IM message holding both
 * users' ids and display names. The byte[] constructor parses the UTF-8 JSON that encode produces,
 * so both must agree on the keys "inviterId", "inviterName", "inviteeId" and "inviteeName". The
 * optional "user" and "mentionedInfo" objects are passed through the base class helpers. The
 * Parcelable path is separate and carries only the four strings, written and read in the same
 * order.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

/**
 * The tag string identifies this message type when it is sent and received, and the flags mark it
 * as counted and persisted.
 */
@MessageTag(value = "QP:AddUserToClubMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AddUserToClubMessage extends MessageContent {

    public String inviterId;
    public String inviterName;
    public String inviteeId;
    public String inviteeName;

    /**
     * Empty instance used by CREATOR, which then fills the fields from a parcel.
     */
    public AddUserToClubMessage() {}

    public AddUserToClubMessage(String inviterId, String inviterName, String inviteeId, String inviteeName) {
        this.inviterId = inviterId;
        this.inviterName = inviterName;
        this.inviteeId = inviteeId;
        this.inviteeName = inviteeName;
    }

    /**
     * Never throws on bad input. Null data returns at once, and a JSONException stops parsing and
     * leaves later fields null. A key missing from the JSON leaves its field null, so
     * {"inviterId":"7"} sets only inviterId.
     */
    public AddUserToClubMessage(byte[] data) {
        if (data == null) {
            LogHelper.e("data is null ");
            return;
        }
        String jsonStr = null;

        try {
            // UTF-8 matches the charset encode uses to produce the bytes.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (jsonStr == null) {
            LogHelper.e("jsonStr is null ");
            return;
        }
        // Logs the full raw payload at error level for every decoded message.
        LogHelper.e("jsonStr", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("user"))
                setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            if (jsonObject.has("mentionedInfo"))
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));

            // The has() guard keeps an absent key at null instead of optString's empty-string
            // default.
            if (jsonObject.has("inviterId"))
                inviterId = jsonObject.optString("inviterId");
            if (jsonObject.has("inviterName"))
                inviterName = jsonObject.optString("inviterName");
            if (jsonObject.has("inviteeId"))
                inviteeId = jsonObject.optString("inviteeId");
            if (jsonObject.has("inviteeName"))
                inviteeName = jsonObject.optString("inviteeName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the same keys the byte constructor reads. putOpt skips null values, so a null
     * inviterName is left out and decodes back to null.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
            jsonObj.putOpt("inviterId", inviterId);
            jsonObj.putOpt("inviterName", inviterName);
            jsonObj.putOpt("inviteeId", inviteeId);
            jsonObj.putOpt("inviteeName", inviteeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string;
        try {
            string = jsonObj.toString();
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rebuilds only the four strings, in the order writeToParcel wrote them. User and mention info
     * do not survive a parcel round trip.
     */
    public static final Parcelable.Creator<AddUserToClubMessage> CREATOR = new Parcelable.Creator<AddUserToClubMessage>() {
        @Override
        public AddUserToClubMessage createFromParcel(Parcel parcel) {
            AddUserToClubMessage result = new AddUserToClubMessage();

            result.inviterId = parcel.readString();
            result.inviterName = parcel.readString();
            result.inviteeId = parcel.readString();
            result.inviteeName = parcel.readString();
            return result;
        }

        @Override
        public AddUserToClubMessage[] newArray(int size) {
            return new AddUserToClubMessage[size];
        }
    };

    /**
     * The order must match createFromParcel exactly, or the fields come back swapped.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(inviterId);
        parcel.writeString(inviterName);
        parcel.writeString(inviteeId);
        parcel.writeString(inviteeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
