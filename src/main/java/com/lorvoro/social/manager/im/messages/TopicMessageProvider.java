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
 * A topic of the other user quoted: the topic, its answer and what was said about it.
 */
@ProviderTag(messageContent = TopicMessage.class)
public class TopicMessageProvider extends IContainerItemProvider.MessageProvider<TopicMessage> {

    @Override
    public void bindView(View v, int position, TopicMessage data, UIMessage message) {
        ((TextView) v).setText(String.format("#%s#\n%s\n%s", data.topic, data.content, data.reference));
    }

    @Override
    public Spannable getContentSummary(TopicMessage data) {
        return new SpannableString("[话题]");
    }

    @Override
    public void onItemClick(View view, int position, TopicMessage content, UIMessage message) {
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
