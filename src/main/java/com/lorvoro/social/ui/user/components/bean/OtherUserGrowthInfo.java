/*
 * Plain data holder for another user's charm level, sex, surpass scale and growth texts.
 */
package com.lorvoro.social.ui.user.components.bean;

public class OtherUserGrowthInfo {
    public int charmLevel;
    public int sex;
    public double surpassScale;
    public String manGrowthInfo;
    public String growthInfoTips;
    public String womenGrowthInfo;
}
