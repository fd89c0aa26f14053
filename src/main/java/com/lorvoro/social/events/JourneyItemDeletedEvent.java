/*
 * Event carrying one moment id in a public, mutable field.
 */
package com.lorvoro.social.events;

public class JourneyItemDeletedEvent {

    public String momentId;

    public JourneyItemDeletedEvent(String momentId) {
        this.momentId = momentId;
    }
}
