/*
 * Event object carrying a count and an optional FriendInfo.
 */
package com.lorvoro.social.manager.im.events;

import com.lorvoro.social.manager.im.beans.FriendInfo;

public class FriendRequestEvent {
    public int count;
    public FriendInfo info;

    /**
     * Leaves info null, so handlers must accept a count without friend details.
     */
    public FriendRequestEvent(int count) {
        this(count, null);
    }

    public FriendRequestEvent(int count, FriendInfo info) {
        this.count = count;
        this.info = info;
    }
}
