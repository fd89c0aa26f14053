package com.lorvoro.social.manager.im.messages;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * A gift sent: its name and count.
 */
@ProviderTag(messageContent = GiftMessage.class)
public class GiftMessageProvider extends IContainerItemProvider.MessageProvider<GiftMessage> {

    @Override
    public void bindView(View v, int position, GiftMessage data, UIMessage message) {
        ((TextView) v).setText(String.format("送出礼物 %s x%s", data.giftName, data.giftCount));
    }

    @Override
    public Spannable getContentSummary(GiftMessage data) {
        return new SpannableString("[礼物]");
    }

    @Override
    public void onItemClick(View view, int position, GiftMessage content, UIMessage message) {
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
