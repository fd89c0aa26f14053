/*
 * Group nickname provider for RongIM. getGroupUserInfo answers null synchronously.
 * obtainUserInfoFromServer fetches one user's details on an IO thread and, on the main thread,
 * turns the nickname into a GroupUserInfo for the given group. It then pushes that into RongIM's
 * group user cache rather than returning it. Its subscription is kept in the singleton's
 * CompositeDisposable.
 */
package com.lorvoro.social.manager.im;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.network.NetExceptionHandler;
import com.lorvoro.social.network.StringRespond;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;

import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

/**
 * 群用户昵称的提供者
 */
public final class GroupUserInfoProvider implements RongIM.GroupUserInfoProvider {
    private final static GroupUserInfoProvider instance = new GroupUserInfoProvider();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private GroupUserInfoProvider() {
    }

    public static GroupUserInfoProvider get() {
        return instance;
    }

    @Override
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        // RongIM receives null here, so no group-specific user info is supplied through this call.
        return null;
    }


    private void obtainUserInfoFromServer(String groupId, String userId) {
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("timestamp", System.currentTimeMillis())
                .put("userId", userId);
        Observable<String> responseBody = RetrofitUtil.service().getUserDetail(reqParams.getEncryptedJSONString(), reqParams.getMap());
        Disposable disposable = responseBody.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseString -> {
                    StringRespond respond = StringRespond.parse(responseString, null);
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        // respond.data is parsed as a single UserBean, of which only the nickname
                        // is used.
                        UserBean bean = gson.fromJson(respond.data, UserBean.class);
                        GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, userId, bean.nickname);
                        // Updating the cache lets RongIM show this nickname for the user within
                        // this group. Non-OK responses are ignored without a toast.
                        RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                    }
                }, NetExceptionHandler.get());
        compositeDisposable.add(disposable);
    }
}
