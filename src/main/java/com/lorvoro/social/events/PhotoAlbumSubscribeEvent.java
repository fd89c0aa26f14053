package com.lorvoro.social.events;

/**
 * Marker event with no fields; its type alone is the signal.
 */
public class PhotoAlbumSubscribeEvent {
    //相册认证申请
}
