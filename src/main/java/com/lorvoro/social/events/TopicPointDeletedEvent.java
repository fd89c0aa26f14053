/*
 * Immutable event carrying one topic take id, set at construction.
 */
package com.lorvoro.social.events;

public class TopicPointDeletedEvent {

    public final String topicTakeId;

    public TopicPointDeletedEvent(String topicTakeId) {
        this.topicTakeId = topicTakeId;
    }
}
