/*
 * Outcome of one test topic, holding both the sender's and the receiver's answer.
 */
package com.lorvoro.social.ui.im.bean;

public class TestResult {
    public String topic;
    public int senderIsSupport;
    public int receiveIsSupport;
    public String topicId;
    public String senderUserId;

    /**
     * True whenever both answers are equal, whatever they are; the support checks count only 1 as
     * support.
     */
    public boolean isYes() {
        return receiveIsSupport == senderIsSupport;
    }

    public boolean isSenderSupport() {
        return senderIsSupport == 1;
    }

    public boolean isReceiveSupport() {
        return receiveIsSupport == 1;
    }
}
