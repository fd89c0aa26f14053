/*
 * Supports removing members from a club. It fetches the club's member list for the view to pick
 * from, then deletes one member by user id. Each reply is parsed into a StringRespond; success
 * calls a view callback and failure shows the server message as a toast.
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

public class RemoveClubMemberPresenter extends BasePresenter<ClubContract.RemoveClubMemberView> {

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

            // Gson gives null for null or empty data, so that result is replaced with an empty
            // list and onGetClubMembers never receives null.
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
   * 移除社团成员
   *
   * @param clubId 社团ID
   * @param userId 用户ID
   */
  public void deleteMember(String clubId, String userId) {
    final JSONReqParams params = JSONReqParams.construct()
        .put("clubId", clubId)
        .put("userId", userId);

    getView().showLoading();

    addTask(
        RetrofitUtil.service().deleteMember(params.getEncryptedJSONString(), params.getMap()),
        response -> {
          // Hiding the indicator before the result check closes it whichever branch follows.
          getView().hideLoading();

          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            // onMemberDeleted takes no arguments, so the deleted user id is not passed back to the
            // view.
            getView().onMemberDeleted();
          } else {
            ToastHelper.show(respond.msg);
          }
        }
    );
  }
}
