/*
 * Immutable event carrying one moment id, fixed at construction.
 */
package com.lorvoro.social.events;

public class PhotoAlbumItemDeletedEvent {

    public final String momentId;

    public PhotoAlbumItemDeletedEvent(String momentId) {
        this.momentId = momentId;
    }
}
