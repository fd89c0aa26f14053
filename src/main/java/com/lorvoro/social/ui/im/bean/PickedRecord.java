/*
 * One claim on an envelope; the records adapter shows its receiver, amount and time, and compares
 * receiveBonus to pick the best claim.
 */
package com.lorvoro.social.ui.im.bean;

public class PickedRecord {
    public String receiveUserId;
    public String bonusId;
    public String senderUserId;
    public float receiveBonus;
    public String senderAvatar;
    public String receiveNickname;
    public String type;
    public String senderNickname;
    public String receiveAvatar;
    public String createTime;

    public String receiveIntegral;
}
