/*
 * Shows a party invitation as text and opens the party's page on tap.
 */
package com.lorvoro.social.manager.im.messages;

import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;

/**
 * An invitation to a party; a tap opens the party's page.
 */
@ProviderTag(messageContent = InviteToPartyMessage.class)
public class InviteToPartyMessageProvider extends TextBubbleProvider<InviteToPartyMessage> {

    public InviteToPartyMessageProvider() {
        super("[聚会邀请]");
    }

    @Override
    protected String text(InviteToPartyMessage data) {
        return String.format("邀请你参加聚会 %s", data.subject);
    }

    @Override
    public void onItemClick(View view, int position, InviteToPartyMessage content, UIMessage message) {
        // The detail page is looked up by class name and receives the id under activityId, the
        // same key the message uses.
        open(view, "com.lorvoro.social.ui.party.PartyDetailActivity", "activityId", content.activityId);
    }
}
