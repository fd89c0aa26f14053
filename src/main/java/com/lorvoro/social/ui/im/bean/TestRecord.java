/*
 * Links a user, an envelope and a topic with an isSupport value.
 */
package com.lorvoro.social.ui.im.bean;

public class TestRecord {
    public String userId;
    public String bonusId;
    public String topicId;
    public int isSupport;
}
