/*
 * Immutable event naming the club whose settings should be refreshed.
 */
package com.lorvoro.social.ui.club.events;

public class RefreshClubSetting {

    public final String clubId;

    public RefreshClubSetting(String clubId) {
        this.clubId = clubId;
    }
}
