/*
 * Defines the party invitation message, carrying the party's id and subject.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;

/**
 * 聚会邀请
 */
@MessageTag(value = "QP:InviteToActivityMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteToPartyMessage extends WireMessage {
    /**
     * The party id is keyed as activityId on the wire and in the page extra, matching the tag's
     * InviteToActivityMessage name.
     */
    public String activityId;
    public String subject;

    public InviteToPartyMessage() {
    }

    public InviteToPartyMessage(String activityId, String subject) {
        this.activityId = activityId;
        this.subject = subject;
    }

    /**
     * Decodes received bytes; a missing key leaves its field null.
     */
    public InviteToPartyMessage(byte[] data) {
        decode(data);
    }

    @Override
    protected void fields(Wire wire) throws JSONException {
        activityId = wire.text("activityId", activityId);
        subject = wire.text("subject", subject);
    }

    public static final Parcelable.Creator<InviteToPartyMessage> CREATOR = creator(InviteToPartyMessage::new, new InviteToPartyMessage[0]);
}
