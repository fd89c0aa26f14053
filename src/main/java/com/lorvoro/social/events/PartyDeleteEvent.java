/*
 * Event carrying one activity id in a public, mutable field.
 */
package com.lorvoro.social.events;

public class PartyDeleteEvent {

    public String activityId;

    public PartyDeleteEvent(String activityId) {
        this.activityId = activityId;
    }
}
