/*
 * Lets the user pick a club member and make them a deputy. The member list is loaded first for the
 * view, then a single user id is submitted. Both requests parse the reply into a StringRespond and
 * show the server message as a toast on failure.
 */
package com.lorvoro.social.ui.club.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.beans.ClubMember;

import java.util.ArrayList;
import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class SetSecretaryPresenter extends BasePresenter<ClubContract.SetSecretaryView> {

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

            // Gson returns null for null or empty data, so that result becomes an empty list and
            // the view always gets a list.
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
   * 设置副手
   *
   * @param clubId 社团ID
   * @param userId 要被设置的用户ID
   */
  public void setClubSecretary(String clubId, String userId) {
    final JSONReqParams params = JSONReqParams.construct()
        .put("clubId", clubId)
        .put("userIds", userId);

    getView().showLoading();

    addTask(
        RetrofitUtil.service().setClubSecretary(params.getEncryptedJSONString(), params.getMap()),
        response -> {
          // Hidden before the result check so the indicator closes on both success and failure.
          getView().hideLoading();

          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            getView().onSetClubSecretary();
          } else {
            ToastHelper.show(respond.msg);
          }
        }
    );
  }
}
