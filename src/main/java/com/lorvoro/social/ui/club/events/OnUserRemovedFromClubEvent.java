/*
 * Event holding the id of the club the user was removed from.
 */
package com.lorvoro.social.ui.club.events;

/**
 * 当前用户从俱乐部中移除的事件通知。
 */
public class OnUserRemovedFromClubEvent {

    public final String clubId;

    public OnUserRemovedFromClubEvent(String clubId) {
        this.clubId = clubId;
    }
}
