/*
 * Immutable event carrying one moment id, fixed at construction.
 */
package com.lorvoro.social.events;

public class FriendCircleDeletedEvent {

    public final String momentId;

    public FriendCircleDeletedEvent(String momentId) {
        this.momentId = momentId;
    }
}
