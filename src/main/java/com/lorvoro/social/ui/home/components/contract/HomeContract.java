/*
 * Groups the view interfaces for the home screens: the main view receives today's star user, the
 * area picker receives the province list, and the three home views add nothing to BaseView.
 */
package com.lorvoro.social.ui.home.components.contract;

import com.lorvoro.social.bean.user.DailyStarUser;
import com.lorvoro.social.tools.area.Province;

import java.util.List;

import org.torletor.core.base.mvp.BaseView;

public class HomeContract {

    public interface MainView extends BaseView {

        void onGetTodayStarUser(DailyStarUser dailyStarUser);
    }

    public interface Home1View extends BaseView {

    }

    public interface Home2View extends BaseView {

    }

    public interface Home3View extends BaseView {

    }

    public interface AreaPickerView extends BaseView {
        void onGetCityList(List<Province> list);
    }


}
