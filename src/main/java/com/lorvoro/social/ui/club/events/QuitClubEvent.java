/*
 * Immutable event carrying the id of the club being quit.
 */
package com.lorvoro.social.ui.club.events;

public class QuitClubEvent {

    public final String clubId;

    public QuitClubEvent(String clubId) {
        this.clubId = clubId;
    }
}
