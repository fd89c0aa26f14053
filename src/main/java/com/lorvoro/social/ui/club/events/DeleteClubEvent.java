/*
 * Immutable event carrying the id of a club being deleted.
 */
package com.lorvoro.social.ui.club.events;

public class DeleteClubEvent {

    public final String clubId;

    public DeleteClubEvent(String clubId) {
        this.clubId = clubId;
    }
}
