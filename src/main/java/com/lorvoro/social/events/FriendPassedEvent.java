/*
 * Marker event with no fields; subscribers react to its type alone.
 */
package com.lorvoro.social.events;

public class FriendPassedEvent {
    //好友验证通过
}
