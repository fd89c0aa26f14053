/*
 * Plain holder that pairs a tag's name with its id.
 */
package com.lorvoro.social.ui.album.bean;

public class PhotoAlbumTag {
    public String tagName;
    public String tagId;
}
