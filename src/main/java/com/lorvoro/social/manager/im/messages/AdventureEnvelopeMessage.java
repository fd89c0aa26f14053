/*
 * Carries an adventure-game red envelope as a custom IM message: id, total amount, title, sender
 * id, nickname, avatar and a penalty count. obtain copies these from an AdventureEnvelopeBundle
 * when sending. encode writes them as UTF-8 JSON, and the byte[] constructor reads the same keys
 * back when a message arrives. The parcel path carries the seven fields in a fixed order, without
 * user or mention info.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvoro.social.ui.im.bean.AdventureEnvelopeBundle;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

/**
 * 冒险红包
 */
@MessageTag(value = "QP:AdventureEnvelopeMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class AdventureEnvelopeMessage extends MessageContent {

    //红包id
    public String bonusId;
    //总金额
    public double bonus;
    //标题
    public String title;
    //发送者的uid
    public String senderUserId;
    /**
     * Copied from the bundle and carried in both the JSON and the parcel, together with
     * senderUserId.
     */
    public String senderNickname;
    public String senderAvatar;
    /**
     * Filled from the bundle's ex field and sent under the JSON key "penaltyCount". It stays 0
     * when the key is absent on decode.
     */
    public int penaltyCount;



    /**
     * Builds an outgoing message from the bundle. User and mention info are left unset, so encode
     * emits neither unless the caller sets them afterwards.
     */
    public static AdventureEnvelopeMessage obtain(AdventureEnvelopeBundle bundle) {
        AdventureEnvelopeMessage message = new AdventureEnvelopeMessage();
        message.bonusId = bundle.bonusId;
        message.bonus = bundle.bonus;
        message.title = bundle.title;
        message.senderUserId = bundle.senderUserId;
        message.senderNickname = bundle.senderNickname;
        message.senderAvatar = bundle.senderAvatar;
        message.penaltyCount = bundle.ex;
        return message;
    }

    /**
     * Used by obtain and by CREATOR before they assign the fields.
     */
    public AdventureEnvelopeMessage() {
    }

    /**
     * Missing keys leave strings null, bonus at 0.0 and penaltyCount at 0. A null payload or a
     * JSONException stops parsing without throwing.
     */
    public AdventureEnvelopeMessage(byte[] data) {
        if (data == null) {
            LogHelper.e("data is null ");
            return;
        }
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (jsonStr == null) {
            LogHelper.e("jsonStr is null ");
            return;
        }
        // Logs the full raw payload at error level on every decode.
        LogHelper.e("jsonStr", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("user"))
                setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            if (jsonObject.has("mentionedInfo"))
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));



            if (jsonObject.has("bonusId"))
                bonusId = jsonObject.optString("bonusId");
            // optDouble gives NaN when the value is not a number, so {"bonus":"abc"} sets bonus to
            // NaN.
            if (jsonObject.has("bonus"))
                bonus = jsonObject.optDouble("bonus");
            if (jsonObject.has("title"))
                title = jsonObject.optString("title");


            if (jsonObject.has("senderUserId"))
                senderUserId = jsonObject.optString("senderUserId");
            if (jsonObject.has("senderNickname"))
                senderNickname = jsonObject.optString("senderNickname");
            if (jsonObject.has("senderAvatar"))
                senderAvatar = jsonObject.optString("senderAvatar");
            // optInt gives 0 for a non-numeric value, the same as a missing key.
            if (jsonObject.has("penaltyCount"))
                penaltyCount = jsonObject.optInt("penaltyCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The keys must stay identical to the ones the byte constructor reads. bonus and penaltyCount
     * are primitives and so always written, while putOpt drops any null string field.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
            if (this.getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
            }


            jsonObj.putOpt("bonusId", bonusId);
            jsonObj.putOpt("bonus", bonus);
            jsonObj.putOpt("title", title);

            jsonObj.putOpt("senderUserId", senderUserId);
            jsonObj.putOpt("senderNickname", senderNickname);
            jsonObj.putOpt("senderAvatar", senderAvatar);
            jsonObj.putOpt("penaltyCount", penaltyCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = jsonObj.toString();
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a double and an int in exactly the positions writeToParcel wrote them. Any type or
     * order mismatch corrupts every later field.
     */
    public static final Parcelable.Creator<AdventureEnvelopeMessage> CREATOR = new Parcelable.Creator<AdventureEnvelopeMessage>() {
        @Override
        public AdventureEnvelopeMessage createFromParcel(Parcel parcel) {
            AdventureEnvelopeMessage result = new AdventureEnvelopeMessage();

            result.bonusId = parcel.readString();
            result.bonus = parcel.readDouble();
            result.title = parcel.readString();
            result.senderUserId = parcel.readString();
            result.senderNickname = parcel.readString();
            result.senderAvatar = parcel.readString();
            result.penaltyCount = parcel.readInt();
            return result;
        }

        @Override
        public AdventureEnvelopeMessage[] newArray(int size) {
            return new AdventureEnvelopeMessage[size];
        }
    };

    /**
     * The order and types here are the contract createFromParcel relies on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(bonusId);
        parcel.writeDouble(bonus);
        parcel.writeString(title);
        parcel.writeString(senderUserId);
        parcel.writeString(senderNickname);
        parcel.writeString(senderAvatar);
        parcel.writeInt(penaltyCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
