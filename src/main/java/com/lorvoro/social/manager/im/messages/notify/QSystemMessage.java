/*
 * A custom IM message content: the bytes received are decoded into lorvoroType and data, encode()
 * writes them back as the same two-key JSON, and the Parcelable half carries the same two fields
 * across processes. After decoding, match() must be called before dataParser is read, since
 * nothing else sets it. dataParser is neither encoded nor parcelled, so a copy made either way has
 * it null until match() runs again.
 */
package com.lorvoro.social.manager.im.messages.notify;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

/**
 * A system notice from the server (friend requests, club and party notices...): lorvoroType names
 * the kind, data holds its JSON. Neither stored nor counted: MessagePreHandler consumes it.
 */
@MessageTag(value = "LorvoRo:CommonSystemMessage", flag = MessageTag.NONE)
public class QSystemMessage extends MessageContent {
    public String lorvoroType;
    public String data;
    /**
     * Set by match(): the parser of lorvoroType, or null when the type is unknown.
     */
    public QDataParser<?> dataParser;

    public QSystemMessage() {
    }

    /**
     * data may arrive as a JSON object or as a string holding one; it is kept as text.
     */
    public QSystemMessage(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            // The null fallback leaves lorvoroType null when the key is absent, which match() then
            // treats as unknown.
            lorvoroType = json.optString("lorvoroType", null);
            Object value = json.opt("data");
            // JSONObject.NULL is checked apart from Java null, so an explicit "data": null gives
            // null and not the text "null"; an object is turned back into its JSON text.
            data = value == null || value == JSONObject.NULL ? null : value.toString();
        } catch (JSONException e) {
            // Malformed bytes leave both fields null, so the message ends up with no parser.
            LogHelper.e("QSystemMessage", e.toString());
        }
    }

    public void match() {
        dataParser = lorvoroType == null ? null : QDataParser.of(lorvoroType);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so a null field is left out of the JSON and reads back as
            // null in the byte constructor.
            json.putOpt("lorvoroType", lorvoroType);
            json.putOpt("data", data);
        } catch (JSONException e) {
            LogHelper.e("QSystemMessage", e.toString());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static final Parcelable.Creator<QSystemMessage> CREATOR = new Parcelable.Creator<QSystemMessage>() {
        @Override
        public QSystemMessage createFromParcel(Parcel parcel) {
            QSystemMessage result = new QSystemMessage();
            // The fields are read in the order writeToParcel writes them, and the two methods must
            // stay in step.
            result.lorvoroType = parcel.readString();
            result.data = parcel.readString();
            return result;
        }

        @Override
        public QSystemMessage[] newArray(int size) {
            return new QSystemMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(lorvoroType);
        parcel.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
