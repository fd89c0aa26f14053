/*
 * Holds one SwitchData, which saveData replaces as a whole, and exposes one method per action that
 * hands that action's switch to check. When the switch isn't 1, check runs the callback at once.
 * When it is 1, check runs the callback only if UserManager.isServiceVipWithDialog returns true.
 * Callers put the action itself in the callback, so the action runs either right away on the
 * calling thread or not at all.
 */
package com.lorvoro.social.manager.permission;

import android.content.Context;

import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.tools.interfaces.Callback;

/**
 * Gates actions by the server's VIP switches: an action whose switch is on runs only for service
 * VIPs; others get the join-VIP dialog instead.
 */
public final class UserPermissionChecker {

    private static final UserPermissionChecker instance = new UserPermissionChecker();

    /**
     * All switches off until the splash loads them.
     */
    private SwitchData data = new SwitchData();

    public static UserPermissionChecker get() {
        return instance;
    }

    private UserPermissionChecker() {
    }

    /**
     * A null argument is ignored, so the last saved switches, or the all-off default, stay in
     * force.
     */
    public void saveData(SwitchData switchData) {
        if (switchData != null) {
            // The object is kept by reference, so later changes the caller makes to it show up
            // here.
            data = switchData;
        }
    }

    public void privateChatCheck(Context context, Callback callback) {
        check(context, data.privateChat, callback);
    }

    public void addFriendCheck(Context context, Callback callback) {
        check(context, data.addFriend, callback);
    }

    public void sendGiftCheck(Context context, Callback callback) {
        check(context, data.sendGift, callback);
    }

    public void voiceChatCheck(Context context, Callback callback) {
        check(context, data.voiceChat, callback);
    }

    public void videoChatCheck(Context context, Callback callback) {
        check(context, data.videoChat, callback);
    }

    public void sendMediaMessageCheck(Context context, Callback callback) {
        check(context, data.sendMediaMessage, callback);
    }

    public void sendRedEnvelopeCheck(Context context, Callback callback) {
        check(context, data.sendRedEnvelope, callback);
    }

    public void momentPraiseCheck(Context context, Callback callback) {
        check(context, data.momentPraise, callback);
    }

    public void momentCommentCheck(Context context, Callback callback) {
        check(context, data.momentComment, callback);
    }

    public void createClubCheck(Context context, Callback callback) {
        check(context, data.createClub, callback);
    }

    public void joinClubCheck(Context context, Callback callback) {
        check(context, data.joinClub, callback);
    }

    public void postPartyCheck(Context context, Callback callback) {
        check(context, data.postParty, callback);
    }

    public void takePartyCheck(Context context, Callback callback) {
        check(context, data.takeParty, callback);
    }

    public void postTaskCheck(Context context, Callback callback) {
        check(context, data.postTask, callback);
    }

    public void subscribeAlbumCheck(Context context, Callback callback) {
        check(context, data.subscribeAlbum, callback);
    }

    private void check(Context context, int vipOnly, Callback callback) {
        // The VIP check runs only for gated actions. For example, with privateChat at 1 the
        // callback runs only if isServiceVipWithDialog returns true; with 0 or 2 it runs at once.
        if (vipOnly == 1 && !UserManager.instance().isServiceVipWithDialog(context)) {
            return;
        }
        callback.callback();
    }
}
