/*
 * Supplies member lists for group calls to RongCallKit by fetching the club's members from the
 * server. getMemberList returns null at once, and the user ids arrive later through the
 * OnGroupMembersResult callback. The request runs on an IO thread and the result is handled on the
 * main thread. The group id is mapped to a club id first, and each subscription is added to a
 * CompositeDisposable owned by the singleton.
 */
package com.lorvoro.social.manager.im;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.beans.ClubMember;
import com.lorvoro.social.ui.club.utils.Clubs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.callkit.RongCallKit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

/**
 * 聊天群组的成员提供者
 */
public class GroupMembersProvider implements RongCallKit.GroupMembersProvider {
    private final static GroupMembersProvider instance = new GroupMembersProvider();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private GroupMembersProvider() {
    }

    public static GroupMembersProvider get() {
        return instance;
    }

    /**
     * 成员列表通过 result 异步返回
     */
    @Override
    public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
        // This only starts the request; the null return means the list reaches RongCallKit solely
        // through result.
        obtainUserInfoFromServer(groupId, result);
        return null;
    }

    private void obtainUserInfoFromServer(String groupId, RongCallKit.OnGroupMembersResult result) {
        // The server is queried by club, so the IM group id is first converted with
        // Clubs.getClubId.
        String clubId = Clubs.getClubId(groupId);
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("clubId", clubId)
                .put("isCheckClubMember", 1);
        // The same parameters are sent twice, as an encrypted JSON string and as a plain map.
        Observable<String> responseBody = RetrofitUtil.service().getClubMember(reqParams.getEncryptedJSONString(), reqParams.getMap());
        Disposable disposable = responseBody.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseString -> {
                    StringRespond respond = StringRespond.parse(responseString, null);
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ClubMember>>() {
                        }.getType();
                        // respond.data is parsed as a JSON array of ClubMember; a null parse
                        // becomes an empty list.
                        List<ClubMember> beans = gson.fromJson(respond.data, type);
                        if (beans == null) {
                            beans = new ArrayList<>();
                        }
                        // With no members, result is never invoked and RongCallKit gets no list.
                        if (beans.isEmpty()) {
                            return;
                        } else {
                            ArrayList<String> userIds = new ArrayList<>();
                            for (ClubMember member : beans) {
                                userIds.add(member.userId);
                            }
                            // One user id per member, in server order; for example, three members
                            // give a list of three ids.
                            result.onGotMemberList(userIds);
                        }
                    } else {
                        // A non-OK response shows the server message and skips result; network and
                        // parse errors go to NetExceptionHandler instead.
                        ToastHelper.show(respond.msg);
                    }
                }, NetExceptionHandler.get());
        compositeDisposable.add(disposable);
    }
}
