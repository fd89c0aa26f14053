/*
 * Field-less marker event; UserManager.logout posts it and UserPreference listens for it.
 */
package com.lorvoro.social.events;

public class LogoutEvent {
    // 登出事件
}
