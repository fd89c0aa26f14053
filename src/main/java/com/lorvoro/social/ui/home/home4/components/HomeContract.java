/*
 * Groups the view interfaces that the home4 presenters report to: friend lists arrive through
 * callbacks taking FriendBean lists, while SessionView adds nothing beyond BaseView.
 */
package com.lorvoro.social.ui.home.home4.components;

import com.lorvoro.social.ui.home.home3.bean.FriendBean;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class HomeContract {

    public interface SessionView extends BaseView {

    }

    public interface ContactView extends BaseView {
        void onGetMyFriends(List<FriendBean> newFriendBeans);
    }

    public interface FriendRequestView extends BaseView {
        void onGetNewFriends(List<FriendBean> newFriendBeans);
    }
}
