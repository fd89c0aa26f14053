/*
 * A process-wide singleton. The unread total is asked of the IM client on each call and delivered
 * through a callback. The friend request count is a plain in-memory int that starts at 0 in each
 * process. onReceiveFriendRequest and clearFriendRequestCount change it, and each posts a
 * FriendRequestEvent with the new count, so listeners don't need to poll getFriendRequestCount.
 */
package com.lorvoro.social.manager.im.utils;

import com.lorvoro.social.manager.im.beans.FriendInfo;
import com.lorvoro.social.manager.im.events.FriendRequestEvent;
import com.lorvoro.social.tools.interfaces.Callback1;

import io.rong.imlib.RongIMClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Counts what waits for the user: the unread messages of the conversations and the friend
 * requests received since the request list was last opened. Each change of the friend request
 * count is posted as a FriendRequestEvent.
 */
public final class MessageCounter {
    private static final MessageCounter instance = new MessageCounter();

    /**
     * The count isn't saved anywhere and is lost when the process ends.
     */
    private int friendRequestCount;

    private MessageCounter() {
    }

    public static MessageCounter get() {
        return instance;
    }

    /**
     * The total unread count of all conversations, handed to the callback; 0 when the IM client
     * can't tell.
     */
    public void getUnreadConversationCount(Callback1<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                // A null count from the client becomes 0, so the callback always gets a number.
                callback.callback(count == null ? 0 : count);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // An error is reported as 0, the same as having no unread messages, so callers
                // can't tell the two apart.
                callback.callback(0);
            }
        });
    }

    public int getFriendRequestCount() {
        return friendRequestCount;
    }

    public void onReceiveFriendRequest(FriendInfo info) {
        friendRequestCount++;
        // The event carries the running count and the request; for example, the third request
        // since the last clear posts 3 with that info.
        EventBus.getDefault().post(new FriendRequestEvent(friendRequestCount, info));
    }

    public void clearFriendRequestCount() {
        friendRequestCount = 0;
        // The clear event carries only the count 0 and no request info.
        EventBus.getDefault().post(new FriendRequestEvent(0));
    }
}
