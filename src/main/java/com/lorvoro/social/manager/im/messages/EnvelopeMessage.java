/*
 * Holds the envelope fields shared by two message types and lists them for WireMessage's single
 * field pass.
 */
package com.lorvoro.social.manager.im.messages;

import com.lorvoro.social.ui.im.bean.EnvelopeBundle;

import org.json.JSONException;

/**
 * The shared base of the red envelope and the test message: the envelope's fields, first on the
 * wire in this order.
 */
public abstract class EnvelopeMessage extends WireMessage {
    public String bonusId;
    public double bonus;
    public String title;
    public String senderUserId;
    public String senderNickname;
    public String senderAvatar;

    /**
     * The subclasses' obtain methods call this to fill all six fields from a bundle; nothing is
     * checked or converted.
     */
    protected void copy(EnvelopeBundle bundle) {
        bonusId = bundle.bonusId;
        bonus = bundle.bonus;
        title = bundle.title;
        senderUserId = bundle.senderUserId;
        senderNickname = bundle.senderNickname;
        senderAvatar = bundle.senderAvatar;
    }

    /**
     * TestMessage calls this before its own fields, so these six also lead its parcel.
     */
    @Override
    protected void fields(Wire wire) throws JSONException {
        bonusId = wire.text("bonusId", bonusId);
        // A JSON body without bonus decodes it as 0.
        bonus = wire.number("bonus", bonus);
        title = wire.text("title", title);
        senderUserId = wire.text("senderUserId", senderUserId);
        senderNickname = wire.text("senderNickname", senderNickname);
        senderAvatar = wire.text("senderAvatar", senderAvatar);
    }
}
