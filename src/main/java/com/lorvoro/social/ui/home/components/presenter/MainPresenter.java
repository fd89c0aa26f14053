/*
 * Runs two requests for the main home view through BasePresenter's addTask: fetching the day's
 * star user and checking for an app update. The star user reaches the view only while
 * UserPreference reports the "show_today_star" dated sign as set, and the sign is cleared right
 * after. The update check sends platform 1 and opens an update prompt only when the server marks
 * the info as shown and as needing an update.
 */
package com.lorvoro.social.ui.home.components.presenter;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.DailyStarUser;
import com.lorvoro.social.manager.UserPreference;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.account.components.bean.UpdateInfo;
import com.lorvoro.social.ui.home.components.contract.HomeContract;
import com.lorvoro.social.widgets.utils.RequestUtils;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

/**
 * 1.获取当日之星用户详情
 */
public class MainPresenter extends BasePresenter<HomeContract.MainView> {

    public void getTodayStarUser() {
        // NoneParam supplies the two request parts, first and second, for a call that carries no
        // body parameters.
        Pair<String,Map<String,String>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service()
                .getTodayStarUser(pair.first, pair.second), data -> {
            StringRespond respond = StringRespond.parse(data,getView());
            if (respond.isOK()){
                final DailyStarUser starUser = new Gson().fromJson(respond.data,DailyStarUser.class);
                if (starUser != null && UserPreference.get().getSignWithDate("show_today_star")){
                    getView().onGetTodayStarUser(starUser);
                    // Clearing the sign after showing stops later calls from showing the star user
                    // again while the sign stays cleared.
                    UserPreference.get().setSignWithDate("show_today_star",false);
                }
            }else{
                // Failures show the server message as a toast; the update check below stays silent
                // on failure.
                ToastHelper.show(respond.msg);
            }
        });
    }

    /**
     * 检查更新
     */
    public void checkUpdate(){
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("platform", 1);
        addTask(RetrofitUtil.service().getAppVersionUpdateInfo(reqParams.getEncryptedJSONString(),reqParams.getMap()),
                data -> {
                    StringRespond respond = StringRespond.parse(data,getView());
                    if (respond.isOK()){
                        UpdateInfo updateInfo = new Gson().fromJson(respond.data,UpdateInfo.class);
                        // Gson returns null for empty data, so nothing is shown in that case.
                        if (updateInfo == null){
                            return;
                        }

                        if (updateInfo.isShow()){
                            if (updateInfo.needUpdate()){
                                RequestUtils.requestUpdateInfo(getView().getContext(),updateInfo.getUrl(),updateInfo.getContent(),updateInfo.isForce());
                            }
                        }
                    }
                });
    }

}
