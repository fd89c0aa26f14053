/*
 * Field-less marker event; UserManager.login posts it and UserPreference listens for it.
 */
package com.lorvoro.social.events;

public class LoginEvent {
    // 登录事件
}
