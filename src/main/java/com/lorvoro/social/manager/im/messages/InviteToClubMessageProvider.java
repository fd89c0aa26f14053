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
 * An invitation to a club; a tap opens the club's page.
 */
@ProviderTag(messageContent = InviteToClubMessage.class)
public class InviteToClubMessageProvider extends IContainerItemProvider.MessageProvider<InviteToClubMessage> {

    @Override
    public void bindView(View v, int position, InviteToClubMessage data, UIMessage message) {
        ((TextView) v).setText(String.format("邀请你加入俱乐部 %s", data.clubName));
    }

    @Override
    public Spannable getContentSummary(InviteToClubMessage data) {
        return new SpannableString("[俱乐部邀请]");
    }

    @Override
    public void onItemClick(View view, int position, InviteToClubMessage content, UIMessage message) {
        // The page is named rather than imported: its area comes into the build on its own.
        Intent intent = new Intent().setClassName(view.getContext(), "com.lorvoro.social.ui.club.ClubPreviewActivity").putExtra("clubId", content.clubId);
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
