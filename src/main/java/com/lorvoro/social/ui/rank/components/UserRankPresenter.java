/*
 * Fetches one page of a user ranking and passes the decoded entries to the view. Both methods
 * build the same paged query (page number, a page size of 11 and the current time in milliseconds)
 * and send it through addTask to a different service call. An OK response has its data field
 * decoded by Gson into UserRankBean objects and handed to onGetRankSheet; any other response
 * toasts the server message and calls onNoNetwork.
 */
package com.lorvoro.social.ui.rank.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.rank.bean.UserRankBean;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class UserRankPresenter extends BasePresenter<UserRankContract.UserRankView> {

    /**
     * 人气排行
     */
    public void getBeautyRank(int currentPage) {
        // The query is sent twice: once as the encrypted JSON string and once as its map.
        JSONReqParams query = JSONReqParams.construct()
                .put("current", currentPage)
                .put("size", 11)
                .put("timestamp", System.currentTimeMillis());
        // The lambda runs with the raw response string once the service call completes.
        addTask(RetrofitUtil.service().getTodayCharmUserList(query.getEncryptedJSONString(), query.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                // The anonymous TypeToken subclass keeps the generic List<UserRankBean> type so
                // Gson builds bean objects, not plain maps.
                List<UserRankBean> arrayList = new Gson().fromJson(respond.data, new TypeToken<List<UserRankBean>>() {
                }.getType());
                getView().onGetRankSheet(arrayList);
            } else {
                // A failed response shows the server message and ends the view's loading as a
                // failed request does.
                ToastHelper.show(respond.msg);
                getView().onNoNetwork();
            }
        });
    }

    /**
     * Same paging, decoding and view callback as getBeautyRank, but calls getTodayRichUserList, so
     * the view cannot tell from the callback which ranking a list came from.
     */
    public void getFortuneRank(int currentPage) {
        JSONReqParams query = JSONReqParams.construct()
                .put("current", currentPage)
                .put("size", 11)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getTodayRichUserList(query.getEncryptedJSONString(), query.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                List<UserRankBean> arrayList = new Gson().fromJson(respond.data, new TypeToken<List<UserRankBean>>() {
                }.getType());
                getView().onGetRankSheet(arrayList);
            } else {
                ToastHelper.show(respond.msg);
                getView().onNoNetwork();
            }
        });
    }
}
