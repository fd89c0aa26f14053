/*
 * Supplies group member profiles to RongIM by fetching the club's member list from the server.
 * Each member becomes a UserInfo with id, nickname and avatar Uri, and the list is passed to the
 * IGroupMemberCallback. The request runs on an IO thread and the result is delivered on the main
 * thread. Unlike GroupMembersProvider, it calls back even when the list is empty. Subscriptions
 * are held in a CompositeDisposable owned by the singleton.
 */
package com.lorvoro.social.manager.im;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.manager.im.utils.UriHelper;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.beans.ClubMember;
import com.lorvoro.social.ui.club.utils.Clubs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

/**
 * 聊天群组的成员提供者
 */
public class GroupMembersProvider2 implements RongIM.IGroupMembersProvider {
    private final static GroupMembersProvider2 instance = new GroupMembersProvider2();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private GroupMembersProvider2() {
    }

    public static GroupMembersProvider2 get() {
        return instance;
    }

    //异步获取群组成员信息，结果通过 callback 返回
    @Override
    public void getGroupMembers(String groupUid, RongIM.IGroupMemberCallback callback) {
        // Returns at once; the member list reaches RongIM only through callback.
        obtainGroupMembersFromServer(groupUid, callback);
    }

    private void obtainGroupMembersFromServer(String groupId, RongIM.IGroupMemberCallback callback) {
        // Group ids are translated to club ids because members are looked up per club.
        String clubId = Clubs.getClubId(groupId);
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("clubId", clubId)
                .put("isCheckClubMember", 1);
        // The parameters go out both as an encrypted JSON string and as a map.
        Observable<String> responseBody = RetrofitUtil.service().getClubMember(reqParams.getEncryptedJSONString(), reqParams.getMap());
        Disposable disposable = responseBody.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseString -> {
                    StringRespond respond = StringRespond.parse(responseString, null);
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<ClubMember>>() {
                        }.getType();
                        List<ClubMember> beans = gson.fromJson(respond.data, type);
                        // A null parse becomes an empty list, so the callback then receives an
                        // empty list rather than being skipped.
                        if (beans == null) {
                            beans = new ArrayList<>();
                        }

                        List<UserInfo> userInfos = new ArrayList<>();
                        for (ClubMember member : beans) {
                            // The avatar URL string is turned into a Uri by UriHelper.parseToUri
                            // before it goes into the UserInfo.
                            userInfos.add(new UserInfo(member.userId, member.nickname, UriHelper.parseToUri(member.getAvatarUrl())));
                        }
                        callback.onGetGroupMembersResult(userInfos);
                    } else {
                        // A non-OK response shows the server message and the callback is not
                        // called; request errors go to NetExceptionHandler.
                        ToastHelper.show(respond.msg);
                    }
                }, NetExceptionHandler.get());
        compositeDisposable.add(disposable);
    }
}
