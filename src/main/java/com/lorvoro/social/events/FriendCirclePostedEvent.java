package com.lorvoro.social.events;

/**
 * 发表了一条朋友圈
 */
public class FriendCirclePostedEvent {
}
