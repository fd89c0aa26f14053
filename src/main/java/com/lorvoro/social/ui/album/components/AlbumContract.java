package com.lorvoro.social.ui.album.components;

import com.lorvoro.social.ui.album.bean.PhotoAlbum;
import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

/**
 * Groups the view callbacks that each album presenter reports to.
 */
public class AlbumContract {

    public interface PhotoAlbumView extends BaseView {
        void onGetAlbumList(List<PhotoAlbum> data);

        void onSubscribeSuccess();

        /**
         * The position is the one passed to the presenter, sent back unchanged so the caller can
         * update that row.
         */
        void onCommentSuccess(int position);

        void onPraiseSuccess(int position);

        void onAlbumDeleted(int position);
    }

    /**
     * The detail screen gets the album and its comments through separate callbacks.
     */
    public interface PhotoAlbumDetailView extends BaseView {
        void onGetAlbumDetail(PhotoAlbum album);

        void onGetComments(List<CircleComment> data);

        void onSubscribeSuccess();
    }

    public interface PhotoAlbumNotificationView extends BaseView {
        void onGetNotifications(List<NotificationItem> data);

        void onClearNotifications();
    }

    public interface PublishPhotoAlbumView extends BaseView {
        void onAlbumPosted();
    }

}
