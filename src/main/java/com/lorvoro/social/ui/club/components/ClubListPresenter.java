/*
 * Loads club lists and club details for the club list screen and passes the parsed results to its
 * view. Each request builds JSON parameters, sends the encrypted string and the parameter map
 * through the shared Retrofit service, and registers its response handler with addTask. Responses
 * are parsed with StringRespond. On success the data field is deserialized with Gson; on failure
 * the server message is shown as a toast. getClubInfo also stores the loaded club through
 * GroupInfoProvider on a pool thread.
 */
package com.lorvoro.social.ui.club.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.manager.im.providers.GroupInfoProvider;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.ThreadPool;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.club.beans.ClubDetail;
import com.lorvoro.social.ui.club.beans.ClubItem;
import com.lorvoro.social.ui.club.beans.PrepareCreateClubResult;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

/**
 * 俱乐部列表页 P 层
 */
public class ClubListPresenter extends BasePresenter<ClubContract.ClubListView> {

    /**
     * Pages are 20 items; current picks the page number. Failures show a toast and end the view's
     * loading instead of calling onGetClubs.
     */
    public void getMyClubs(int current ) {
        JSONReqParams params = JSONReqParams.construct()
                .put("current", current)
                .put("size", 20);
        addTask(RetrofitUtil.service().getMyClubs(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        // A TypeToken is needed because a plain class literal cannot carry the
                        // List element type, so without it Gson would not build ClubItem objects.
                        TypeToken token = new TypeToken<List<ClubItem>>() {
                        };
                        List<ClubItem> clubs = gson.fromJson(respond.data, token.getType());
                        getView().onGetClubs(clubs);
                    } else {
                        ToastHelper.show(respond.msg);
                        getView().onNoNetwork();
                    }
                });
    }
    /**
     * Uses the same paging and failure handling as getMyClubs, but asks for the given userId with
     * isMyCreate fixed to 1.
     */
    public void getHeClubs(String userId ,int current ) {
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId)
                .put("isMyCreate", 1)
                .put("current", current)
                .put("size", 20);
        addTask(RetrofitUtil.service().getHeClubs(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        TypeToken token = new TypeToken<List<ClubItem>>() {
                        };
                        List<ClubItem> clubs = gson.fromJson(respond.data, token.getType());
                        getView().onGetClubs(clubs);
                    } else {
                        ToastHelper.show(respond.msg);
                        getView().onNoNetwork();
                    }
                });
    }

    public void getClubInfo(String clubId) {

        JSONReqParams params = JSONReqParams.construct()
                    .put("clubId", clubId);
        // The invisible loading state is shown before sending and hidden first thing in the
        // handler, before parsing, so it ends on success and on failure alike.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getClubAllMemberById(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        ClubDetail clubDetail = gson.fromJson(respond.data, ClubDetail.class);
                        // The view gets the detail only when ensureNotNull accepts it. The club is
                        // then written through GroupInfoProvider on a ThreadPool thread instead of
                        // inside this handler.
                        if (ensureNotNull(clubDetail)){
                            getView().onGetClubInfo(clubDetail);
                            ThreadPool.get().execute(()->GroupInfoProvider.get().writeClubIntoFile(clubDetail));
                        }
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }

    /**
     * Passes the isSubIntegral flag to callback1 on success; on failure only a toast is shown and
     * callback1 is never called.
     */
    public void getCreateClubIsSubIntegral(Callback1<Boolean> callback1){
        // This endpoint takes no parameters, so NoneParam supplies a pair whose first and second
        // fill the two slots that other requests fill with the encrypted string and the map.
        Pair<String, Map> pair = NoneParam.getPair() ;
        getView().showLoading();
        addTask(RetrofitUtil.service().getCreateClubIsSubIntegral(pair.first ,pair.second),
                (String s) -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        Gson gson = new Gson() ;
                        PrepareCreateClubResult result = gson.fromJson(respond.data, PrepareCreateClubResult.class) ;
                        callback1.callback(result.isSubIntegral);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }
}
