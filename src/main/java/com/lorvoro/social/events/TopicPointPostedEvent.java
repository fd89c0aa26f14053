package com.lorvoro.social.events;

/**
 * 发表了一个观点
 */
public class TopicPointPostedEvent {
}
