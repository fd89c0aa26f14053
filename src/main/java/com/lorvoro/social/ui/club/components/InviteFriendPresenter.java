/*
 * Backs the club invite screen. It loads the user's friends and the club's members, then sends the
 * chosen friends in one invite request. Each method passes its service call to addTask and, in the
 * response lambda, parses the reply into a StringRespond. Success goes to a view callback; any
 * other result shows the server message as a toast. Only addFriendsToClub shows a loading
 * indicator, so the two list loads run without blocking the screen.
 */
package com.lorvoro.social.ui.club.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.beans.ClubMember;
import com.lorvoro.social.ui.home.home3.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.ToastHelper;

public class InviteFriendPresenter extends BasePresenter<ClubContract.InviteFriendView> {

  /**
   * 获取好友列表
   */
  public void getMyFriends() {
    // The friends endpoint takes no arguments, so the shared empty parameter pair supplies both
    // the string and the map argument.
    final Pair<String, Map<String, Object>> pair = NoneParam.getPair();
    addTask(
        RetrofitUtil.service().getMyFriends(pair.first, pair.second),
        response -> {
          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            final List<FriendBean> beans = new Gson().fromJson(respond.data, new TypeToken<List<FriendBean>>() {
            }.getType());

            getView().onGetMyFriends(beans);
          } else {
            ToastHelper.show(respond.msg);
          }
        }
    );
  }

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

            // Gson returns null rather than an empty list when the data is null or empty, so this
            // check ensures the view always receives a list, possibly empty.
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
   * 邀请朋友入群
   *
   * @param clubId  社团ID
   * @param friends 好友列表
   */
  public void addFriendsToClub(String clubId, List<FriendBean> friends) {
    // Joins each friend's friendUserId with commas, so friends with ids 7 and 9 become "7,9", sent
    // as one field.
    final String userIds = ArrayUtils.toString(friends, ",", input -> input.friendUserId);

    final JSONReqParams params = JSONReqParams.construct()
        .put("clubId", clubId)
        .put("userIds", userIds);

    getView().showLoading();

    addTask(
        RetrofitUtil.service().inviteFriend(params.getEncryptedJSONString(), params.getMap()),
        response -> {
          // Hiding the indicator before the result is parsed closes it on success and failure
          // alike.
          getView().hideLoading();

          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            // The view gets back the same list that was passed in, not data read from the
            // response.
            getView().onAddFriendsToClub(friends);
          } else {
            ToastHelper.show(respond.msg);
          }
        }
    );
  }
}
