/*
 * Pairs a friend's user ID with their nickname.
 */
package com.lorvoro.social.manager.im.beans;

public class FriendInfo {
    public String friendUserId;

    public String nickname;
}
