/*
 * Sends an ordinary envelope to a chat target and passes the server's EnvelopeBundle to the view's
 * onSendEnvelope, toasting the message on failure.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.utils.Clubs;
import com.lorvoro.social.ui.im.bean.EnvelopeBundle;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

public class SendEnvelopePresenter extends BasePresenter<IMContract.SendEnvelopeView> {
	public void sendEnvelope(String bonus, String bonusCount, String targetId, String title, int envelopeType) {
		// targetId is mapped through Clubs.getClubId before sending, and an empty bonusCount
		// becomes "1". The bonus amount stays the caller's string and is not parsed here.
		final String clubId = Clubs.getClubId(targetId);
		String count = TextHelper.isEmpty(bonusCount) ? "1" : bonusCount;
		final JSONReqParams params = JSONReqParams.construct().put("bonus", bonus)
				.put("bonusCount", count)
				.put("targetId", clubId)
				.put("title", title)
				.put("type", envelopeType);

		getView().showLoading();
		addTask(RetrofitUtil.service().sendBonus(params.getEncryptedJSONString(), params.getMap()), resp -> {
			getView().hideLoading();
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				EnvelopeBundle bundle = new Gson().fromJson(ret.data, EnvelopeBundle.class);
				// The parsed bundle goes on without a null check, so onSendEnvelope must cope with
				// null when the response data is null or empty.
				getView().onSendEnvelope(bundle);

				return;
			}

			ToastHelper.show(ret.msg);
		});
	}
}
