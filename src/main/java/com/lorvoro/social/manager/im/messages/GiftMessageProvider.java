/*
 * Shows a received gift as one line of text in the shared plain bubble.
 */
package com.lorvoro.social.manager.im.messages;

import io.rong.imkit.model.ProviderTag;

/**
 * A gift sent: its name and count.
 */
@ProviderTag(messageContent = GiftMessage.class)
public class GiftMessageProvider extends TextBubbleProvider<GiftMessage> {

    public GiftMessageProvider() {
        super("[礼物]");
    }

    @Override
    protected String text(GiftMessage data) {
        // For giftName "Rose" and giftCount "3" this gives "送出礼物 Rose x3"; a null field prints as
        // null.
        return String.format("送出礼物 %s x%s", data.giftName, data.giftCount);
    }
}
