/*
 * Groups the view interfaces that the circle presenters report to, one per screen. Loading and
 * onNoNetwork calls made by the presenters are not declared here and come from BaseView, which
 * each interface extends.
 */
package com.lorvoro.social.ui.circle.components;

import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.circle.bean.FriendCircleItem;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class FriendCircleContract {

    /**
     * Declares nothing of its own; FriendCirclePresenter is typed to it and adds no calls.
     */
    public interface FriendCircleView extends BaseView{

    }

    /**
     * The child view receives moment pages and deletion results by moment id.
     */
    public interface FriendCircleChildView extends BaseView{
        void onGetFriendCircleList(List<FriendCircleItem> items);
        void onMomentDeleted(String momentId);
    }

    public interface FriendCirclePostView extends BaseView{
        void onContentPosted();
    }

    /**
     * Filled by FriendCircleDetailsPresenter: the moment through onGetMomentById and its comment
     * pages through onGetComments.
     */
    public interface FriendCircleDetailsView extends BaseView{
        void onGetMomentById(FriendCircleItem item);
        void onGetComments(List<CircleComment> comments);
    }

    /**
     * onClearNotifications is called only after a successful clear; failures arrive as a toast,
     * not through this interface.
     */
    public interface FriendCircleNotificationView extends BaseView{
        void onGetNotifications(List<NotificationItem> notifications);
        void onClearNotifications();
    }

    /**
     * Repeats a method of FriendCircleDetailsView but is a separate type, so each screen has its
     * own presenter.
     */
    public interface FriendCirclePhotoDetailsView extends BaseView{
        void onGetMomentById(FriendCircleItem item);
    }

    /**
     * Empty: ReportCircleContentPresenter reports success through a callback and uses only
     * inherited loading calls.
     */
    public interface ReportCircleContentView extends BaseView{
    }

}
