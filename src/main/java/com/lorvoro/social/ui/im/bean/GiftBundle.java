/*
 * Holds a gift's icon, id, name and count, all as strings.
 */
package com.lorvoro.social.ui.im.bean;

public class GiftBundle {
    public String icon;
    public String giftId;
    public String giftName;
    public String giftCount;
}
