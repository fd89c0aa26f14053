/*
 * Defines the club invitation message, carrying the club's id and name.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;

/**
 * 俱乐部邀请
 */
@MessageTag(value = "QP:InviteToClubMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteToClubMessage extends WireMessage {
    public String clubId;
    public String clubName;

    public InviteToClubMessage() {
    }

    /**
     * Builds an invitation to send; both values go into the JSON body unless they are null.
     */
    public InviteToClubMessage(String clubId, String clubName) {
        this.clubId = clubId;
        this.clubName = clubName;
    }

    /**
     * Used for received bytes; missing keys leave the fields null.
     */
    public InviteToClubMessage(byte[] data) {
        decode(data);
    }

    @Override
    protected void fields(Wire wire) throws JSONException {
        clubId = wire.text("clubId", clubId);
        clubName = wire.text("clubName", clubName);
    }

    /**
     * Reads clubId and then clubName back from a parcel, in the order fields lists them.
     */
    public static final Parcelable.Creator<InviteToClubMessage> CREATOR = creator(InviteToClubMessage::new, new InviteToClubMessage[0]);
}
