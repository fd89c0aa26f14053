package com.lorvoro.social.ui.album

/**
 * Type passed to PhotoAlbumFragment.newInstance to choose which album list a page shows.
 */
const val TYPE_RECOMMEND_PHOTO_ALBUM = 0
const val TYPE_SUBSCRIBE_PHOTO_ALBUM = 1
