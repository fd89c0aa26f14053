/*
 * Album data: a FriendCircleItem with subscription fields added.
 */
package com.lorvoro.social.ui.album.bean;

import com.lorvoro.social.ui.circle.bean.FriendCircleItem;

public class PhotoAlbum extends FriendCircleItem {
    public int subscibeRose;//订阅点数
    public int subscibeCount;//订阅数量
    public int isSubscibe;//是否订阅
    public String subscibeIntroduce;//订阅介绍
    public String tags;

    /**
     * Any nonzero flag counts as subscribed.
     */
    public boolean isSubscribed() {
        return isSubscibe != 0;
    }
}
