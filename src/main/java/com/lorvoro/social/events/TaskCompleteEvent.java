/*
 * Field-less marker event; subscribers react to its type alone.
 */
package com.lorvoro.social.events;

public class TaskCompleteEvent {
    //完成匹配任务
}
