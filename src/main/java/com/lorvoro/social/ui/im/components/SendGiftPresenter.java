/*
 * Sends a gift to a peer behind a visible loading indicator. It calls the view's onSendGift on
 * success, and a failure only toasts the server message.
 */
package com.lorvoro.social.ui.im.components;

import com.lorvoro.social.network.StringRespond;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class SendGiftPresenter extends BasePresenter<IMContract.SendGiftView> {
	public void sendGift(String peerId, String giftId, int giftCount, boolean anonymous) {
		// The anonymous flag is sent as isNotRank, 1 when true and 0 when false; giftCount goes
		// out as given, with no range check.
		final JSONReqParams params = JSONReqParams.construct().put("userId", peerId).put("giftId", giftId)
				.put("giftCount", giftCount).put("isNotRank", anonymous ? 1 : 0);

		getView().showLoading();
		addTask(RetrofitUtil.service().sendGift(params.getEncryptedJSONString(), params.getMap()), resp -> {
			getView().hideLoading();
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				getView().onSendGift();
				return;
			}

			ToastHelper.show(ret.msg);
		});
	}
}
