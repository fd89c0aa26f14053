/*
 * One Serializable claim on a test envelope, with double amounts; TestEnvelopeDetails sorts these
 * by receiveIntegral, highest first.
 */
package com.lorvoro.social.ui.im.bean;

import java.io.Serializable;

public class TestPickedResult implements Serializable {
    public String receiveUserId;
    public String senderUserId;
    public String senderNickname;
    public String senderAvatar;
    public String receiveNickname;
    public String receiveAvatar;

    public String bonusId;
    public double receiveIntegral;
    public double receiveBonus;

    public String type;
    public String createTime;
    public String content;
    public int bonusType;

}
