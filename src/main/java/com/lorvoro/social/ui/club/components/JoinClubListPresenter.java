/*
 * Loads one page of clubs for the join list, optionally filtered by a name keyword, from one of
 * two endpoints, getRichClubs or getNewClubs. Both methods build the same parameters and differ
 * only in the service call. Results go to the same onGetClubs callback, so the view cannot tell
 * the two sources apart.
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

public class JoinClubListPresenter extends BasePresenter<ClubContract.JoinClubListView> {

  /**
   * 获取最热仓
   *
   * @param keyword 查询关键字
   * @param page    分页信息
   */
  public void getRichestClubs(String keyword, int page) {
    // Pages hold 20 clubs, and current is the page number passed in. The timestamp is the call
    // time in milliseconds, so two calls send identical parameters only if made in the same
    // millisecond.
    final JSONReqParams params = JSONReqParams.construct()
        .put("clubName", keyword)
        .put("current", page)
        .put("size", 20)
        .put("timestamp", System.currentTimeMillis());

    addTask(
        RetrofitUtil.service().getRichClubs(params.getEncryptedJSONString(), params.getMap()),
        response -> {
          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            final List<ClubItem> beans = new Gson().fromJson(respond.data, new TypeToken<List<ClubItem>>() {
            }.getType());

            getView().onGetClubs(beans);

          } else {
            ToastHelper.show(respond.msg);
            // Any non-OK response, including one that carries a server error message, is reported
            // to the view as no network after the toast.
            getView().onNoNetwork();
          }
        }
    );
  }

  /**
   * 获取最新仓
   *
   * @param keyword 查询关键字
   * @param page    分页信息
   */
  public void getLatestClubs(String keyword, int page) {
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
            ToastHelper.show(respond.msg);
            getView().onNoNetwork();
          }
        }
    );
  }
}
