/*
 * Pairs a topic take id with the topic text and content.
 */
package com.lorvoro.social.ui.im.bean;

public class UserTopic {
    public String topicTakeId;
    public String topic;
    public String content;
}
