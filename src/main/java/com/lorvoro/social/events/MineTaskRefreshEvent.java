/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.lorvoro.social.events;

public class MineTaskRefreshEvent {
    //刷新个人的任务
}
