/*
 * Groups the view interfaces that the topic presenters call back into, one per screen. Each
 * extends BaseView, so presenters can also call the shared loading and onNoNetwork hooks. Every
 * callback receives data already parsed from the server JSON.
 */
package com.lorvoro.social.ui.topic.components;

import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.ui.club.beans.TopicTab;
import com.lorvoro.social.ui.topic.bean.TopicComment;
import com.lorvoro.social.ui.topic.bean.TopicPointItem;
import com.lorvoro.social.ui.topic.bean.TopicRandom;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class TopicContract {
    public interface TopicView extends BaseView {
        void onGetTopicTitles(List<TopicTab> topicTabs);
    }

    public interface RandomTopicView extends BaseView{
        void onGetTopic(List<TopicRandom> topics);
    }



    public interface TopicPointListView extends BaseView {

        void onGetTopicList(List<TopicPointItem> item);

        void onGetRecommendUsers(List<UserBean> recommendUser);
    }

    public interface TopicCategoryView extends BaseView {

        void onGetTopicTypes(List<TopicTab> topicTabs);
    }

    /**
     * Declares nothing of its own; TopicPostPresenter uses only the BaseView loading calls.
     */
    public interface TopicPostView extends BaseView {

    }


    public interface TopicPointDetailView extends BaseView {

        void onGetTopicPoint(TopicPointItem topicPoint);

        void onGetComments(List<TopicComment> comments);
    }


}
