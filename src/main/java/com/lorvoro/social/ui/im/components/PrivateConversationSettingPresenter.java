/*
 * Serves the private conversation settings screen: it loads the peer's profile, deletes the
 * friend, and reads or sets the peer's blacklist status. Loading a profile also refreshes
 * ProfileUserCache and UserInfoProvider before the caller sees the user. Most results return
 * through Callback1 arguments; only friend deletion reports to the view.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.ProfileUser;
import com.lorvoro.social.manager.im.providers.UserInfoProvider;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.tools.map.amap.AMapUtils;
import com.lorvoro.social.ui.user.components.utils.ProfileUserCache;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class PrivateConversationSettingPresenter extends BasePresenter<IMContract.PrivateConversationSettingView> {
	public void getUserInfo(String userId, Callback1<ProfileUser> callback) {
		final JSONReqParams params = JSONReqParams.construct().put("userId", userId);

		// The current coordinates are added to the profile request, with coords[0] sent as
		// latitude and coords[1] as longitude, so the array needs at least two entries.
		final String[] coords = AMapUtils.getCoordinates();
		params.put("latitude",coords[0])
				.put("longitude",coords[1]);
		addTask(RetrofitUtil.service().getUserDetail(params.getEncryptedJSONString(), params.getMap()), resp -> {
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				ProfileUser user = new Gson().fromJson(ret.data, ProfileUser.class);
				// The cache and the provider are updated before the callback, so code reached from
				// the callback already sees the new profile. A failed or null result calls nothing
				// and shows no toast.
				if (ensureNotNull(user)) {
					ProfileUserCache.get().store(user);

					UserInfoProvider.get().updateUserInfo(user);
					callback.callback(user);
				}
			}
		});
	}

	public void deleteFriend(String userId) {
		final JSONReqParams params = JSONReqParams.construct().put("userId", userId);

		getView().showInvisibleLoading();
		addTask(RetrofitUtil.service().deleteFriend(params.getEncryptedJSONString(), params.getMap()), resp -> {
			getView().hideInvisibleLoading();
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				getView().onFriendDeleted();
				return;
			}

			ToastHelper.show(ret.msg);
		});
	}

	public void isInBlackList(String peerId, Callback1<Boolean> callback1) {
		final JSONReqParams params = JSONReqParams.construct().put("userId", peerId);

		addTask(RetrofitUtil.service().getUserIsBlackList(params.getEncryptedJSONString(), params.getMap()), resp -> {
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				// The flag is true only when the data is exactly the string "1"; any other value,
				// including null, gives false, because equals is called on the literal.
				callback1.callback("1".equals(ret.data));
				return;
			}

			ToastHelper.show(ret.msg);
		});
	}

	public void addBlacklist(String userId, boolean pulledIn, Callback1<Boolean> callback1) {
		// pulledIn true sends status 1 and false sends status 0, both to the same addBlacklist
		// call.
		final JSONReqParams params = JSONReqParams.construct().put("userId", userId)
				.put("status", pulledIn ? 1 : 0);

		getView().showInvisibleLoading();
		addTask(RetrofitUtil.service().addBlacklist(params.getEncryptedJSONString(), params.getMap()), resp -> {
			getView().hideInvisibleLoading();
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				callback1.callback(true);
				return;
			}

			// A failure calls back with false before toasting, so the caller learns the outcome
			// either way.
			callback1.callback(false);
			ToastHelper.show(ret.msg);
		});
	}
}
