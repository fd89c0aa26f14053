/*
 * Fetches the preset avatars a club can use and delivers them through a callback supplied by the
 * caller instead of a view method, so each caller decides what to do with the list.
 */
package com.lorvoro.social.ui.club.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.club.beans.PresetAvatar;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class SetClubAvatarPresenter extends BasePresenter<ClubContract.SetClubAvatarView> {

  /**
   * 获取社团预设头像列表
   *
   * @param callback 回调
   */
  public void getAvatarData(Callback1<List<PresetAvatar>> callback) {
    // The avatar endpoint takes no parameters, so the shared empty pair fills both arguments.
    final Pair<String, Map<String, Object>> pair = NoneParam.getPair();
    addTask(
        RetrofitUtil.service().getClubBaseAvatars(pair.first, pair.second),
        response -> {
          final StringRespond respond = StringRespond.parse(response, getView());

          if (respond.isOK()) {
            final List<PresetAvatar> data = new Gson().fromJson(respond.data, new TypeToken<List<PresetAvatar>>() {
            }.getType());

            // The callback runs only when ensureNotNull accepts the parsed list; otherwise nothing
            // is delivered and no message is shown.
            if (ensureNotNull(data)) {
              callback.callback(data);
            }

          } else {
            ToastHelper.show(respond.msg);
          }
        }
    );
  }
}
