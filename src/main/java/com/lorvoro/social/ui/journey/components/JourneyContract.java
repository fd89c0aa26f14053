package com.lorvoro.social.ui.journey.components;

import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;
import com.lorvoro.social.ui.journey.bean.JourneyItem;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class JourneyContract {

    //发布出行
    public interface JourneyReleaseView extends BaseView {

    }

    //出行列表
    public interface JourneyView extends BaseView {
         void onGetJourneys(List<JourneyItem> journeyItems);

         /**
          * The momentId in these callbacks is the one the caller gave the presenter. It comes back
          * only on success, for the caller to find the moment in the list as it stands then.
          */
         void onPraiseSuccess(String momentId);

         void onCommentSuccess(String momentId);

         void onJourneyDeleted(String momentId);
    }

    //出行通知
    public interface JourneyNotificationView extends BaseView {
        void onGetNotifications(List<NotificationItem> notifications);

        void onClearNotifications();
    }

    //出行详情
    public interface JourneyDetailView extends BaseView {
        void onGetJourneyDetail(JourneyItem journeyItem);

        void onGetComments(List<CircleComment> comments);
    }
}
