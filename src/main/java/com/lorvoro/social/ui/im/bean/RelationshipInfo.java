/*
 * Master and student data with prices; hasMaster is true only when masterUserId has text left
 * after trimming.
 */
package com.lorvoro.social.ui.im.bean;

import org.torletor.core.tools.TextHelper;

public class RelationshipInfo {
    public String masterUserId;
    public String masterAvatar;
    public String masterNickname;
    public String studentNickname;

    public double currPrice;
    public double minBuyPrice;

    public boolean hasMaster() {
        return !TextHelper.isEmptyAfterTrim(masterUserId);
    }
}
