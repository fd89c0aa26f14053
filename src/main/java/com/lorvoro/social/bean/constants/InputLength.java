/*
 * Maximum character counts for text inputs: ten for nicknames, twenty for club names, and 140 for
 * signatures, posts and club intros.
 */
package com.lorvoro.social.bean.constants;

/**
 * 输入字数限制
 */
public final class InputLength {

    public static final int USER_NICKNAME = 10;
    public static final int USER_SIGNATURE = 140;
    public static final int POST_CIRCLE = 140; //发布动态内容
    public static final int POST_ALBUM = 140; //发布相册内容
    public static final int POST_TOPIC = 140; //发布话题内容

    public static final int CLUB_NAME = 20;
    public static final int CLUB_INTRO = 140;
}
