/*
 * Reports a picked UserTopic; it extends Serializable, so implementations can be serialized.
 */
package com.lorvoro.social.ui.im.interfaces;

import com.lorvoro.social.ui.im.bean.UserTopic;

import java.io.Serializable;

public interface TopicPickCallback extends Serializable {
    void onTopicPickCallback(UserTopic userTopic);
}
