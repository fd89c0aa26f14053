/*
 * Derives the JSON encoding, the JSON decoding and both parcel directions from one fields method
 * by running it with a different Wire each time. The writing Wires store the value they are given
 * and return it, so the assignment in fields changes nothing. The reading Wires ignore that value
 * and return what they read. The parcel writer and the creator both go through parcelFields, so a
 * subclass must call its wire once per field, unconditionally and in a fixed order, or parcel
 * reads land on the wrong fields.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.torletor.core.tools.LogHelper;

/**
 * The shared base of the app's added message types: each names its fields once, in
 * {@link #fields}, and that one list is the JSON body (after "user" and "mentionedInfo") and the
 * parcel, in that order. A null string is left out of the JSON and decodes back to null; the
 * parcel carries the fields only.
 */
public abstract class WireMessage extends MessageContent {

    /** Carries one field a call: gives back the value read, or when writing, the value it got. */
    protected interface Wire {
        String text(String key, String value) throws JSONException;

        double number(String key, double value) throws JSONException;

        int count(String key, int value) throws JSONException;
    }

    /** Makes an empty message, for the parcel's creator. */
    protected interface Blank<T> {
        T make();
    }

    /** Names the fields in wire order, each as {@code field = wire.text("key", field);}. */
    protected abstract void fields(Wire wire) throws JSONException;

    /**
     * What the decoding constructors do; on null data or bad JSON the fields keep their defaults.
     */
    protected void decode(byte[] data) {
        // Null data leaves every field at its default rather than throwing.
        if (data == null) {
            LogHelper.e("data is null ");
            return;
        }
        try {
            // Bytes are read as UTF-8, the charset encode writes.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Both blocks are optional; a present value that is not an object throws, is caught
            // below, and skips the fields.
            if (json.has("user"))
                setUserInfo(this.parseJsonToUserInfo(json.getJSONObject("user")));
            if (json.has("mentionedInfo"))
                setMentionedInfo(this.parseJsonToMentionInfo(json.getJSONObject("mentionedInfo")));
            // Every field is assigned from the JSON whether its key is present or not: a missing
            // text key gives null, and a missing number or count gives 0.
            fields(new Wire() {
                @Override
                public String text(String key, String value) {
                    return json.optString(key, null);
                }

                @Override
                public double number(String key, double value) {
                    return json.optDouble(key, 0);
                }

                @Override
                public int count(String key, int value) {
                    // optInt truncates a fractional number, so a bonusCount of 2.9 decodes as 2.
                    return json.optInt(key);
                }
            });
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
            fields(new Wire() {
                @Override
                public String text(String key, String value) throws JSONException {
                    // putOpt skips a null value, which is how a null string is left out of the
                    // body.
                    json.putOpt(key, value);
                    // Returning the value unchanged keeps the field as it was when fields assigns
                    // it back.
                    return value;
                }

                @Override
                public double number(String key, double value) throws JSONException {
                    json.putOpt(key, value);
                    return value;
                }

                @Override
                public int count(String key, int value) throws JSONException {
                    json.putOpt(key, value);
                    return value;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Whatever was added before an exception is still returned, as UTF-8 bytes.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Goes through parcelFields, so the key names are ignored and only the values are written,
        // in field order.
        parcelFields(new Wire() {
            @Override
            public String text(String key, String value) {
                // writeString accepts null and readString returns it, so null fields survive the
                // parcel.
                parcel.writeString(value);
                return value;
            }

            @Override
            public double number(String key, double value) {
                parcel.writeDouble(value);
                return value;
            }

            @Override
            public int count(String key, int value) {
                parcel.writeInt(value);
                return value;
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The CREATOR of a type: reads back what writeToParcel wrote, in the same order. */
    protected static <T extends WireMessage> Parcelable.Creator<T> creator(Blank<T> blank, T[] none) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel parcel) {
                // A blank message from the type's no-argument constructor, filled in place by the
                // same field pass.
                T result = blank.make();
                result.parcelFields(new Wire() {
                    @Override
                    public String text(String key, String value) {
                        return parcel.readString();
                    }

                    @Override
                    public double number(String key, double value) {
                        return parcel.readDouble();
                    }

                    @Override
                    public int count(String key, int value) {
                        return parcel.readInt();
                    }
                });
                return result;
            }

            @Override
            public T[] newArray(int size) {
                // Copying the empty array to size gives a new array of that length full of nulls,
                // with the element type of none; size 4 gives four nulls.
                return Arrays.copyOf(none, size);
            }
        };
    }

    /**
     * Shared by writeToParcel and the creator, which is what keeps the write order and the read
     * order identical.
     */
    void parcelFields(Wire wire) {
        try {
            fields(wire);
        } catch (JSONException e) {
            // Only the JSON side throws it.
            throw new IllegalStateException(e);
        }
    }
}
