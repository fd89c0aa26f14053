/*
 * Holds one posted opinion on a topic, as parsed from server JSON, with counters the UI adjusts
 * locally after a like or comment. The liked state is stored in selfIsSupport as 1 or 0, and
 * getTopicInfo copies the topic id and text into a TopicRandom.
 */
package com.lorvoro.social.ui.topic.bean;

import com.lorvoro.social.manager.UserManager;

public class TopicPointItem {
    public String userId;
    public String nickname;
    public String avatar;
    public String topicId;
    public String topicTakeId;
    public String content;
    public int supportCount;
    public long supportGetIntegral;
    public int commentCount;
    public int isSupport;
    public int selfIsSupport;
    public String topic;
    public String cityId;
    public String cityName;
    public int age;
    public String constellation;
    public String createTime;

    public boolean isPraised(){
        return selfIsSupport == 1;
    }

    /**
     * Moves the count by one and clamps it at zero: liking at 3 gives 4, and unliking at 0 stays
     * 0. Calling it twice with true counts twice.
     */
    public void setPraised(boolean isPraised){
        selfIsSupport = isPraised ? 1 : 0;
        supportCount += isPraised ? 1 : -1;
        supportCount = Math.max(supportCount, 0);
    }

    public void increaseCommentCount(){
        commentCount++;
    }

    public boolean isSelf() {
        return UserManager.instance().isSelf(userId);
    }

    public TopicRandom getTopicInfo(){
        TopicRandom topicRandom = new TopicRandom();
        topicRandom.topicId = this.topicId;
        topicRandom.topic = this.topic;
        return topicRandom;
    }
}
