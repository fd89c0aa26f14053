/*
 * Serializable topic record read from the random-topic response, holding the topic text, the
 * support and oppose tallies and related ids.
 */
package com.lorvoro.social.ui.topic.bean;

import java.io.Serializable;

/**
 * 话题的javaBean
 */
public class TopicRandom implements Serializable {
    public static final int  TOPIC_AGREE=1;//同意
    public static final int  TOPIC_OPPOSITE=0;//反对
    public String topic;//话题
    public boolean isAgree;//true同意
    public String content;//相关内容
    /**
     * mode and targetId are static, so one value is shared by every instance and is not part of a
     * serialized topic.
     */
    public static int mode;
    public int support;//支持
    public int oppose;//反对
    public String topicId;
    public String relativeTopicId;//相关话题的id
    public String topicTypeId;//话题类型的id
    public static String targetId;

    public TopicRandom(String topic) {
        this.topic = topic;

    }

    public TopicRandom() {
    }
}
