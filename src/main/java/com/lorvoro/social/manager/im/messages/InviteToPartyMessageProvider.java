package com.lorvoro.social.manager.im.messages;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * An invitation to a party; a tap opens the party's page.
 */
@ProviderTag(messageContent = InviteToPartyMessage.class)
public class InviteToPartyMessageProvider extends IContainerItemProvider.MessageProvider<InviteToPartyMessage> {

    @Override
    public void bindView(View v, int position, InviteToPartyMessage data, UIMessage message) {
        ((TextView) v).setText(String.format("邀请你参加聚会 %s", data.subject));
    }

    @Override
    public Spannable getContentSummary(InviteToPartyMessage data) {
        return new SpannableString("[聚会邀请]");
    }

    @Override
    public void onItemClick(View view, int position, InviteToPartyMessage content, UIMessage message) {
        // The page is named rather than imported: its area comes into the build on its own.
        Intent intent = new Intent().setClassName(view.getContext(), "com.lorvoro.social.ui.party.PartyDetailActivity").putExtra("activityId", content.activityId);
        view.getContext().startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(0xFFFFF3E0);
        view.setTextColor(0xFF222222);
        return view;
    }
}
