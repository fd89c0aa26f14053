/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared base of the stand-in's message types here: the body is JSON, the type's own fields
 * then the sender ("user") and mentions ("mentionedInfo"), and the parcel carries those bytes.
 */
public abstract class JsonContent extends MessageContent {

    /** Decodes the bytes that writeToParcel wrote, for the parcel's creator. */
    interface Decoder<T> {
        T decode(byte[] data);
    }

    abstract void read(JSONObject json) throws JSONException;

    abstract void write(JSONObject json) throws JSONException;

    void decode(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("mentionedInfo")) setMentionedInfo(parseJsonToMentionInfo(json.getJSONObject("mentionedInfo")));
            read(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            write(json);
            json.putOpt("user", getJSONUserInfo());
            json.putOpt("mentionedInfo", getJsonMentionInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    static <T extends JsonContent> Creator<T> creator(Decoder<T> decoder, T[] none) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return decoder.decode(source.createByteArray());
            }

            @Override
            public T[] newArray(int size) {
                return Arrays.copyOf(none, size);
            }
        };
    }
}
