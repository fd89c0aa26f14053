/*
 * Shows a quoted topic as three lines of text.
 */
package com.lorvoro.social.manager.im.messages;

import io.rong.imkit.model.ProviderTag;

/**
 * A topic of the other user quoted: the topic, its answer and what was said about it.
 */
@ProviderTag(messageContent = TopicMessage.class)
public class TopicMessageProvider extends TextBubbleProvider<TopicMessage> {

    public TopicMessageProvider() {
        super("[话题]");
    }

    @Override
    protected String text(TopicMessage data) {
        // Topic A, content B and reference C give #A#, then B, then C, one per line; nulls print
        // as null.
        return String.format("#%s#\n%s\n%s", data.topic, data.content, data.reference);
    }
}
