/*
 * Searches clubs by name, one page of 20 at a time, using the newest-clubs endpoint, and hands
 * each page to the view.
 */
package com.lorvoro.social.ui.club.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.beans.ClubItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class SearchClubPresenter extends BasePresenter<ClubContract.SearchClubView> {

  /**
   * 获取最新仓
   *
   * @param keyword 查询关键字
   * @param page    分页信息
   */
  public void getLatestClubs(String keyword, int page) {
    // Uses the same parameters as the join list's latest query: keyword as clubName, page as
    // current, a fixed size of 20 and the current time in milliseconds.
    final JSONReqParams params = JSONReqParams.construct()
        .put("clubName", keyword)
        .put("current", page)
        .put("size", 20)
        .put("timestamp", System.currentTimeMillis());

    addTask(
        RetrofitUtil.service().getNewClubs(params.getEncryptedJSONString(), params.getMap()),
        response -> {
          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            final List<ClubItem> beans = new Gson().fromJson(respond.data, new TypeToken<List<ClubItem>>() {
            }.getType());

            getView().onGetClubs(beans);

          } else {
            // Unlike the join list, a failure here only shows the toast; the view gets no
            // callback.
            ToastHelper.show(respond.msg);
          }
        }
    );
  }
}
