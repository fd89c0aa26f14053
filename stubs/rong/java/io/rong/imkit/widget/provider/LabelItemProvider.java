/* Stand-in for the RongCloud IM SDK (io.rong.*), which cannot be had here: plain, in-process, only what the app calls. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/**
 * The shared base of the stand-in's providers that show a message as its label and one detail in
 * a coloured box ("[语音] 3\""); the label alone is the summary, and a tap does nothing unless a
 * type says so.
 */
public abstract class LabelItemProvider<K extends MessageContent> extends IContainerItemProvider.MessageProvider<K> {
    private final String label;
    private final int background;
    private final Integer textColor;

    LabelItemProvider(String label, int background, Integer textColor) {
        this.label = label;
        this.background = background;
        this.textColor = textColor;
    }

    abstract String detail(K content);

    @Override
    public View newView(Context context, ViewGroup group) {
        TextView view = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(background);
        if (textColor != null) {
            view.setTextColor(textColor);
        }
        return view;
    }

    @Override
    public void bindView(View v, int position, K content, UIMessage message) {
        ((TextView) v).setText(label + " " + detail(content));
    }

    @Override
    public Spannable getContentSummary(K data) {
        return new SpannableString(label);
    }

    /**
     * A tap does nothing for voice or location here, while the kit plays a voice message and shows
     * a location on a map.
     */
    @Override
    public void onItemClick(View view, int position, K content, UIMessage message) {
    }
}
