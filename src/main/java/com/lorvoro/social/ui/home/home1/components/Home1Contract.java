/*
 * Declares the two MVP view interfaces that the home user-list presenters deliver parsed user
 * lists to.
 */
package com.lorvoro.social.ui.home.home1.components;

import com.lorvoro.social.bean.user.UserBean;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class Home1Contract {

    public interface UsersRecommendView extends BaseView {
        void onGetUserList(List<UserBean> users);
    }
    public interface VideoContainerView extends BaseView{
        void onGetUserList(List<UserBean> users);
    }
}
