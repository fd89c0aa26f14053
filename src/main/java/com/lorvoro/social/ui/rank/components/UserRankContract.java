/*
 * Declares the view callbacks that UserRankPresenter uses to deliver a fetched ranking page.
 */
package com.lorvoro.social.ui.rank.components;

import com.lorvoro.social.ui.rank.bean.UserRankBean;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public final class UserRankContract {

    public interface UserRankView extends BaseView {

        /**
         * Receives one page of ranking entries decoded from the server response.
         */
        void onGetRankSheet(List<UserRankBean> list);

    }
}
