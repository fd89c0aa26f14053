package com.lorvoro.social.events;

/**
 * Field-less marker event; subscribers react to its type alone.
 */
public class UserInfoChangedEvent {
    //用户的基本信息发生了变化
}
