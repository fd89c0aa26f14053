/*
 * Sends a user's application to join a club, with its declaration text, and tells the view once
 * the server reports success.
 */
package com.lorvoro.social.ui.club.components;

import com.lorvoro.social.network.StringRespond;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class JoinClubApplyPresenter extends BasePresenter<ClubContract.JoinClubApplyView> {

  /**
   * 申请加入社团
   *
   * @param clubId 社团ID
   * @param content 申请宣言
   */
  public void applyJoinClub(String clubId, String content) {
    final JSONReqParams params = JSONReqParams.construct()
        .put("clubId", clubId)
        .put("content", content);

    // The indicator opened here is closed first thing in the response lambda, before the result is
    // checked, so it closes on both outcomes.
    getView().showLoading();

    addTask(
        RetrofitUtil.service().applyJoinClub(params.getEncryptedJSONString(), params.getMap()),
        response -> {
          getView().hideLoading();

          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            getView().onApplicationSent();
          } else {
            ToastHelper.show(respond.msg);
          }
        }
    );
  }

}
