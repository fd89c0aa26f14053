/*
 * Backs the screen that posts a test envelope. It sends an answer envelope, uploads the answer
 * records, and loads the club behind the current chat. The club lookup reads the static
 * ChatTypeStore.targetId rather than an argument, so it uses whichever chat is current at call
 * time. The envelope and club results go to PostTestView, while the record upload reports through
 * a callback.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.lorvoro.social.manager.im.providers.GroupInfoProvider;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.ThreadPool;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.club.beans.ClubDetail;
import com.lorvoro.social.ui.club.utils.Clubs;
import com.lorvoro.social.ui.im.bean.ChatTypeStore;
import com.lorvoro.social.ui.im.bean.TestEnvelopeBundle;
import com.lorvoro.social.ui.im.bean.TestRecord;

import java.util.List;

import okhttp3.RequestBody;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

public class PostTestPresenter extends BasePresenter<IMContract.PostTestView> {
	/**
	 * The bonus amount is a double here, while SendEnvelopePresenter takes it as a String. An empty
	 * count defaults to "1". The targetId is sent after mapping through Clubs.getClubId, not as
	 * given.
	 */
	public void sendAnswerEnvelope(double bonus, String bonusCount, String targetId, String title,
								  int envelopeType, int bonusType) {

		final String clubId = Clubs.getClubId(targetId);
		String count = TextHelper.isEmpty(bonusCount) ? "1" : bonusCount;
		// bonusType is the one field added over the plain envelope request, and both requests go
		// to the same sendBonus endpoint.
		final JSONReqParams params = JSONReqParams.construct().put("bonus", bonus)
				.put("bonusCount", count)
				.put("targetId", clubId)
				.put("title", title)
				.put("type", envelopeType)
				.put("bonusType", bonusType);

		getView().showLoading();
		addTask(RetrofitUtil.service().sendBonus(params.getEncryptedJSONString(),
				params.getMap()), resp -> {
			getView().hideLoading();
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				// There is no null check here, so if the data parses to null, onSendTestEnvelope
				// receives null.
				TestEnvelopeBundle bossBundle = new Gson().fromJson(ret.data, TestEnvelopeBundle.class);
				getView().onSendTestEnvelope(bossBundle);

				return;
			}

			ToastHelper.show(ret.msg);
		});
	}

	public void setBasicAnswer(List<TestRecord> records, Callback1<Boolean> callback1) {
		// The records list goes out as a single request body built by JSONReqParams, not as the
		// encrypted string plus map that the other requests send.
		final RequestBody body = JSONReqParams.construct().put("records", records).buildRequestBody();

		getView().showLoading();
		addTask(RetrofitUtil.service().setBonusTopicTakes(body), resp -> {
			getView().hideLoading();
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				// The callback only ever receives true; a failure toasts the server message and
				// skips the callback.
				callback1.callback(true);
				return;
			}

			ToastHelper.show(ret.msg);
		});
	}

	public void getClubInfo() {
		final JSONReqParams params = JSONReqParams.construct()
				.put("clubId", Clubs.getClubId(ChatTypeStore.targetId));

		getView().showInvisibleLoading();
		addTask(RetrofitUtil.service().getClubAllMemberById(params.getEncryptedJSONString(),
				params.getMap()), resp -> {
			getView().hideInvisibleLoading();
			StringRespond ret = StringRespond.parse(resp, getView());
			if (ret.isOK()) {
				ClubDetail clubDetail = new Gson().fromJson(ret.data, ClubDetail.class);
				if (ensureNotNull(clubDetail)) {
					getView().onGetClubInfo(clubDetail);
					// The view receives the club first, and writing it through GroupInfoProvider
					// runs afterwards as a ThreadPool task rather than inside the handler.
					ThreadPool.get().execute(() -> GroupInfoProvider.get().writeClubIntoFile(clubDetail));
				}

				return;
			}

			ToastHelper.show(ret.msg);
		});
	}
}
