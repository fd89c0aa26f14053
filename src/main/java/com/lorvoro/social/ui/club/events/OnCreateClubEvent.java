package com.lorvoro.social.ui.club.events;

/**
 * 创建俱乐部成功的消息事件。
 */
public class OnCreateClubEvent {
}
