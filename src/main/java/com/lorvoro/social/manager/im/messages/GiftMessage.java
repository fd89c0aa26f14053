/*
 * Defines the gift chat message: a factory for sending, a decoding constructor for received bytes
 * and a parcel creator, all driven by the one field list below.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcelable;

import com.lorvoro.social.ui.im.bean.GiftBundle;

import io.rong.imlib.MessageTag;

import org.json.JSONException;

/**
 * 礼物
 */
@MessageTag(value = "QP:GiftMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftMessage extends WireMessage {
    public String icon;
    public String giftId;
    public String giftName;
    /**
     * The count travels as a string, not a number, so it is shown exactly as given.
     */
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
     * A field absent from the bytes stays null, and on null or bad data every field stays null.
     */
    public GiftMessage(byte[] data) {
        decode(data);
    }

    @Override
    protected void fields(Wire wire) throws JSONException {
        icon = wire.text("icon", icon);
        giftId = wire.text("giftId", giftId);
        giftName = wire.text("giftName", giftName);
        giftCount = wire.text("giftCount", giftCount);
    }

    public static final Parcelable.Creator<GiftMessage> CREATOR = creator(GiftMessage::new, new GiftMessage[0]);
}
