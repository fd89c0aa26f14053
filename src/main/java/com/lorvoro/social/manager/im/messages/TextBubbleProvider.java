/*
 * Gives the invitation, gift and topic providers one plain bubble, so each supplies only a summary
 * label and the text to show.
 */
package com.lorvoro.social.manager.im.messages;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

/**
 * The shared base of the added providers that show their message as text in a plain bubble: the
 * bubble, the text, a fixed summary and, unless a type opens a page, a tap that does nothing.
 */
public abstract class TextBubbleProvider<K extends MessageContent> extends IContainerItemProvider.MessageProvider<K> {
    private final String summary;

    protected TextBubbleProvider(String summary) {
        this.summary = summary;
    }

    protected abstract String text(K data);

    /**
     * The cast in this method holds because newView always returns a TextView.
     */
    @Override
    public void bindView(View v, int position, K data, UIMessage message) {
        ((TextView) v).setText(text(data));
    }

    @Override
    public Spannable getContentSummary(K data) {
        return new SpannableString(summary);
    }

    @Override
    public void onItemClick(View view, int position, K content, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        // Ten density-independent pixels, truncated: density 1.5 gives 15 and density 2.75 gives
        // 27.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // Both colors are opaque ARGB values, so the bubble does not blend with the list behind
        // it.
        view.setBackgroundColor(0xFFFFF3E0);
        view.setTextColor(0xFF222222);
        return view;
    }

    /** Opens the page an invitation names (by class name), with the id under the given key. */
    protected static void open(View view, String page, String key, String id) {
        // The view's own context supplies the package, so page must name an activity declared in
        // this app; otherwise startActivity throws.
        view.getContext().startActivity(new Intent().setClassName(view.getContext(), page).putExtra(key, id));
    }
}
