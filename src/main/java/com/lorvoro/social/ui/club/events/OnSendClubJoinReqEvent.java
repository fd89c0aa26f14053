/*
 * Immutable event holding the id of the club applied to.
 */
package com.lorvoro.social.ui.club.events;

/**
 * 发出俱乐部的入群申请。
 */
public class OnSendClubJoinReqEvent {

    public final String clubId;

    public OnSendClubJoinReqEvent(String clubId) {
        this.clubId = clubId;
    }
}
