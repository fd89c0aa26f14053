/*
 * A BaseUser with a daily star score kept as a string.
 */
package com.lorvoro.social.bean.user;

/**
 * 每日之星
 */
public class DailyStarUser extends BaseUser {

    public String score; //分数

}
