/*
 * Immutable event carrying a single club id, fixed at construction.
 */
package com.lorvoro.social.events;

public class ClubInfoUpdateEvent {

    public final String clubId;

    public ClubInfoUpdateEvent(String clubId) {
        this.clubId = clubId;
    }
}
