/*
 * A truth-or-dare topic: topicTypeId 3 makes isTruth true, 4 makes isDare true, and any other
 * value makes neither true.
 */
package com.lorvoro.social.ui.im.bean;

public class AdventureTopic {
    public static final int TYPE_TRUTH = 3;
    public static final int TYPE_DARE = 4;
    public String topicId;
    public String topic;
    public int topicTypeId;

    public boolean isTruth() {
        return topicTypeId == TYPE_TRUTH;
    }

    public boolean isDare() {
        return topicTypeId == TYPE_DARE;
    }
}
