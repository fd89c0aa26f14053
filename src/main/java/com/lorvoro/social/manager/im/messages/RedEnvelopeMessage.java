/*
 * Defines the red envelope chat message. All its fields come from EnvelopeMessage, so it adds only
 * the factory, the constructors and the parcel creator.
 */
package com.lorvoro.social.manager.im.messages;

import android.os.Parcelable;

import com.lorvoro.social.ui.im.bean.EnvelopeBundle;

import io.rong.imlib.MessageTag;

/**
 * 红包
 */
@MessageTag(value = "QP:RedEnvelopeMessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RedEnvelopeMessage extends EnvelopeMessage {

    public static RedEnvelopeMessage obtain(EnvelopeBundle bundle) {
        RedEnvelopeMessage message = new RedEnvelopeMessage();
        // The bundle's six envelope fields are all this message carries.
        message.copy(bundle);
        return message;
    }

    public RedEnvelopeMessage() {
    }

    public RedEnvelopeMessage(byte[] data) {
        decode(data);
    }

    public static final Parcelable.Creator<RedEnvelopeMessage> CREATOR = creator(RedEnvelopeMessage::new, new RedEnvelopeMessage[0]);
}
