/*
 * Carries a system notice in a chat, where the integer msgType tells how content is read. For
 * TYPE_TEXT, content is plain text. For TYPE_RELATIONSHIP and TYPE_SPENT,
 * ChatSystemMessageProvider parses content as JSON. encode and the byte[] constructor exchange
 * only msgType and content, plus the base user and mention info. The parcel carries only msgType
 * and content.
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

@MessageTag(value = "QP:ChatSystemMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ChatSystemMessage extends MessageContent {

    /**
     * Values for msgType. The provider shows any other value as an unsupported-type notice.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_RELATIONSHIP = 2;
    public static final int TYPE_SPENT = 3;

    //消息类型
    public int msgType;
    //消息内容
    public String content;

    /**
     * Neither encode, writeToParcel nor any constructor touches extra. The provider uses it to
     * cache a parsed RelationshipBundle on this instance, so a freshly decoded or unparcelled
     * message starts with it null.
     */
    public Object extra;

    public ChatSystemMessage() {

    }

    /**
     * A missing msgType stays 0, which matches none of the TYPE_ constants. A missing content
     * stays null.
     */
    public ChatSystemMessage(byte[] data) {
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
        LogHelper.e("jsonStr", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("user"))
                setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            if (jsonObject.has("mentionedInfo"))
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")));

            if (jsonObject.has("msgType"))
                msgType = jsonObject.optInt("msgType");
            if (jsonObject.has("content"))
                content = jsonObject.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * msgType is a primitive and always written, while putOpt leaves out a null content.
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

            jsonObj.putOpt("msgType", msgType);
            jsonObj.putOpt("content", content);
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
     * Reads msgType and then content, mirroring writeToParcel. extra is always null on the result.
     */
    public static final Parcelable.Creator<ChatSystemMessage> CREATOR = new Parcelable.Creator<ChatSystemMessage>() {
        @Override
        public ChatSystemMessage createFromParcel(Parcel parcel) {
            ChatSystemMessage result = new ChatSystemMessage();

            result.msgType = parcel.readInt();
            result.content = parcel.readString();
            return result;
        }

        @Override
        public ChatSystemMessage[] newArray(int size) {
            return new ChatSystemMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(msgType);
        parcel.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
