package com.lorvoro.social.events;

/**
 * Marker event with no fields; its type alone is the signal.
 */
public class TaskCancelEvent {
    //取消匹配任务
}
