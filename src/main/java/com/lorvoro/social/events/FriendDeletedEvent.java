/*
 * Immutable event pairing a friend id with an action code. The private constructor forces callers
 * through the two factories, which set code 1000 or 1001, so subscribers can tell the two deletion
 * cases apart.
 */
package com.lorvoro.social.events;

public class FriendDeletedEvent {

    public static final int ACTION_DELETE_FRIEND = 1000;

    public static final int ACTION_DELETED_BY_FRIEND = 1001;

    public final String friendId;

    public final int action;

    private FriendDeletedEvent(int action, String friendId) {
        this.friendId = friendId;
        this.action = action;
    }

    public static FriendDeletedEvent deleteFriend(String friendId) {
        return new FriendDeletedEvent(ACTION_DELETE_FRIEND, friendId);
    }

    public static FriendDeletedEvent deletedByFriend(String friendId) {
        return new FriendDeletedEvent(ACTION_DELETED_BY_FRIEND, friendId);
    }
}
