package com.lorvoro.social.manager.im.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvoro.social.ui.im.bean.GiftBundle;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

/**
 * 礼物
 */
@MessageTag(value = "QP:GiftMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftMessage extends MessageContent {
    public String icon;
    public String giftId;
    public String giftName;
    public String giftCount;

    public static GiftMessage obtain(GiftBundle bundle) {
        GiftMessage message = new GiftMessage();
        message.icon = bundle.icon;
        message.giftId = bundle.giftId;
        message.giftName = bundle.giftName;
        message.giftCount = bundle.giftCount;
        return message;
    }

    public GiftMessage() {
    }

    /**
     * Decoding constructor; on null data or bad JSON the fields keep their defaults.
     */
    public GiftMessage(byte[] data) {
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
            icon = json.optString("icon", null);
            giftId = json.optString("giftId", null);
            giftName = json.optString("giftName", null);
            giftCount = json.optString("giftCount", null);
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
            json.putOpt("icon", icon);
            json.putOpt("giftId", giftId);
            json.putOpt("giftName", giftName);
            json.putOpt("giftCount", giftCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel parcel) {
            GiftMessage result = new GiftMessage();
            result.icon = parcel.readString();
            result.giftId = parcel.readString();
            result.giftName = parcel.readString();
            result.giftCount = parcel.readString();
            return result;
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(icon);
        parcel.writeString(giftId);
        parcel.writeString(giftName);
        parcel.writeString(giftCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
