/*
 * Journey post: a friend-circle item plus target city name and time.
 */
package com.lorvoro.social.ui.journey.bean;

import com.lorvoro.social.ui.circle.bean.FriendCircleItem;

/**
 * 出行Bean
 */
public class JourneyItem extends FriendCircleItem {

    public String targetCityName;
    public String targetTime;
}
