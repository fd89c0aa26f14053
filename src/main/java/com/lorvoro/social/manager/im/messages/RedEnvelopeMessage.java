package com.lorvoro.social.manager.im.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvoro.social.ui.im.bean.EnvelopeBundle;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

/**
 * 红包
 */
@MessageTag(value = "QP:RedEnvelopeMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedEnvelopeMessage extends MessageContent {
    public String bonusId;
    public double bonus;
    public String title;
    public String senderUserId;
    public String senderNickname;
    public String senderAvatar;

    public static RedEnvelopeMessage obtain(EnvelopeBundle bundle) {
        RedEnvelopeMessage message = new RedEnvelopeMessage();
        message.bonusId = bundle.bonusId;
        message.bonus = bundle.bonus;
        message.title = bundle.title;
        message.senderUserId = bundle.senderUserId;
        message.senderNickname = bundle.senderNickname;
        message.senderAvatar = bundle.senderAvatar;
        return message;
    }

    public RedEnvelopeMessage() {
    }

    /**
     * Decoding constructor; on null data or bad JSON the fields keep their defaults.
     */
    public RedEnvelopeMessage(byte[] data) {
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
            bonusId = json.optString("bonusId", null);
            bonus = json.optDouble("bonus", 0);
            title = json.optString("title", null);
            senderUserId = json.optString("senderUserId", null);
            senderNickname = json.optString("senderNickname", null);
            senderAvatar = json.optString("senderAvatar", null);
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
            json.putOpt("bonusId", bonusId);
            json.putOpt("bonus", bonus);
            json.putOpt("title", title);
            json.putOpt("senderUserId", senderUserId);
            json.putOpt("senderNickname", senderNickname);
            json.putOpt("senderAvatar", senderAvatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<RedEnvelopeMessage> CREATOR = new Parcelable.Creator<RedEnvelopeMessage>() {
        @Override
        public RedEnvelopeMessage createFromParcel(Parcel parcel) {
            RedEnvelopeMessage result = new RedEnvelopeMessage();
            result.bonusId = parcel.readString();
            result.bonus = parcel.readDouble();
            result.title = parcel.readString();
            result.senderUserId = parcel.readString();
            result.senderNickname = parcel.readString();
            result.senderAvatar = parcel.readString();
            return result;
        }

        @Override
        public RedEnvelopeMessage[] newArray(int size) {
            return new RedEnvelopeMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(bonusId);
        parcel.writeDouble(bonus);
        parcel.writeString(title);
        parcel.writeString(senderUserId);
        parcel.writeString(senderNickname);
        parcel.writeString(senderAvatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
