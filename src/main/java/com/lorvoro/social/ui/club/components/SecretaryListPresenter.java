/*
 * Manages a club's deputies by loading the member list and removing the deputy role from one user.
 * Member loading reports to the view. A successful removal is instead broadcast on the default
 * EventBus as a RefreshClubSetting event for the club, so any subscriber, not only this view, can
 * refresh. Failures in both requests show the server message as a toast.
 */
package com.lorvoro.social.ui.club.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.beans.ClubMember;
import com.lorvoro.social.ui.club.events.RefreshClubSetting;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class SecretaryListPresenter extends BasePresenter<ClubContract.SecretaryListView> {

  /**
   * 获取群成员列表
   *
   * @param clubId 社团ID
   */
  public void getClubMembers(String clubId) {
    final JSONReqParams params = JSONReqParams.construct()
        .put("clubId", clubId)
        .put("isCheckClubMember", 1);

    addTask(
        RetrofitUtil.service().getClubMember(params.getEncryptedJSONString(), params.getMap()),
        response -> {
          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            List<ClubMember> members = new Gson().fromJson(respond.data, new TypeToken<List<ClubMember>>() {
            }.getType());

            // Gson yields null for null or empty data; an empty list keeps onGetClubMembers from
            // receiving null.
            if (members == null) {
              members = new ArrayList<>();
            }

            getView().onGetClubMembers(members);
          } else {
            ToastHelper.show(respond.msg);
          }
        }
    );
  }

  /**
   * 移除副手
   *
   * @param clubId 社团ID
   * @param userId 用户ID
   */
  public void cancelClubSecretary(String clubId, String userId) {
    final JSONReqParams params = JSONReqParams.construct()
        .put("clubId", clubId)
        .put("userId", userId);

    getView().showLoading();

    addTask(
        RetrofitUtil.service().cancelClubSecretary(params.getEncryptedJSONString(), params.getMap()),
        response -> {
          // Closes the indicator before either outcome is handled.
          getView().hideLoading();

          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            // The view gets no direct callback on success; it learns of the change only if it
            // subscribes to this event.
            EventBus.getDefault().post(new RefreshClubSetting(clubId));
          } else {
            ToastHelper.show(respond.msg);
          }
        }
    );
  }
}
