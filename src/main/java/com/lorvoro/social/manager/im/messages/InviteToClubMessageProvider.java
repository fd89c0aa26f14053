/*
 * Shows a club invitation as text and opens the club's page on tap.
 */
package com.lorvoro.social.manager.im.messages;

import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;

/**
 * An invitation to a club; a tap opens the club's page.
 */
@ProviderTag(messageContent = InviteToClubMessage.class)
public class InviteToClubMessageProvider extends TextBubbleProvider<InviteToClubMessage> {

    public InviteToClubMessageProvider() {
        super("[俱乐部邀请]");
    }

    @Override
    protected String text(InviteToClubMessage data) {
        return String.format("邀请你加入俱乐部 %s", data.clubName);
    }

    @Override
    public void onItemClick(View view, int position, InviteToClubMessage content, UIMessage message) {
        // The page is named by its class name and gets the id under the extra key clubId; if no
        // activity of that name is declared, startActivity throws.
        open(view, "com.lorvoro.social.ui.club.ClubPreviewActivity", "clubId", content.clubId);
    }
}
