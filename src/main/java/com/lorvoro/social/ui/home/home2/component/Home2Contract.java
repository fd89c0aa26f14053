/*
 * Declares the callback a search screen implements to receive the users found by a nickname
 * search.
 */
package com.lorvoro.social.ui.home.home2.component;

import com.lorvoro.social.bean.user.UserBean;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public interface Home2Contract {

    interface SearchView extends BaseView {
        void getSearchResult(List<UserBean> userList);
    }

}
