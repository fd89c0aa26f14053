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
         * The momentId is the one passed to the presenter, sent back so the caller can update the
         * album's row wherever it stands by then.
         */
        void onCommentSuccess(String momentId);

        void onPraiseSuccess(String momentId);

        void onAlbumDeleted(String momentId);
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
