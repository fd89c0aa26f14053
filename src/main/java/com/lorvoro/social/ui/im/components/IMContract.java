/*
 * Gathers the view interfaces that the presenters in this package bind to as BasePresenter type
 * arguments, together with the complaint presenter nested inline. Presenters call each view's own
 * methods from their response handlers. Every view extends BaseView, whose loading methods the
 * presenters call around their requests, and several views declare no methods beyond it.
 */
package com.lorvoro.social.ui.im.components;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.beans.ClubDetail;
import com.lorvoro.social.ui.im.bean.AdventureTopic;
import com.lorvoro.social.ui.im.bean.EnvelopeBundle;
import com.lorvoro.social.ui.im.bean.RelationshipInfo;
import com.lorvoro.social.ui.im.bean.TestEnvelopeBundle;
import com.lorvoro.social.ui.im.bean.TestEnvelopeDetails;
import com.lorvoro.social.ui.im.bean.TestPickedResult;
import com.lorvoro.social.ui.im.bean.TestResult;
import com.lorvoro.social.ui.im.bean.UserTopic;
import com.lorvoro.social.ui.topic.bean.TopicRandom;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public final class IMContract {
	/**
	 * This view, the next two and AdventureStatusView rely on BaseView alone, because their
	 * presenters report results through Callback1 arguments instead.
	 */
	public interface AdventureContentPostView extends BaseView {}
	public interface AdventureEnvelopeView extends BaseView {}
	public interface AdventurePostView extends BaseView {}
	public interface AdventureQuestionSelectView extends BaseView {
		void onGetAdventureTopics(List<AdventureTopic> topics);
	}
	public interface AdventureStatusView extends BaseView {}
	/**
	 * Both BuildRelationshipPresenter requests report here: the info on success, and the server
	 * message from a failure of either request.
	 */
	public interface BuildRelationshipView extends BaseView {
		void onGetRelationshipInfo(RelationshipInfo info);
		void onGetRelationshipInfoFailed(String msg);
	}

	public interface ComplaintUserView extends BaseView {
		void onComplainUserSuccess();
	}

	/**
	 * Files a complaint against another user and notifies ComplaintUserView on success.
	 */
	public static class ComplaintUserPresenter extends BasePresenter<IMContract.ComplaintUserView> {
		public void complainUser(String userId, String cause, String detail, String evidence) {
			// The target user goes out as beUserId, the detail text as content and the evidence
			// string as imgs, together with a millisecond timestamp taken at the moment of the
			// call.
			final JSONReqParams params = JSONReqParams.construct().put("beUserId", userId)
					.put("cause", cause).put("content", detail)
					.put("imgs", evidence).put("timestamp", System.currentTimeMillis());

			getView().showLoading();
			addTask(RetrofitUtil.service().complainUser(params.getEncryptedJSONString(), params.getMap()), resp -> {
				getView().hideLoading();
				StringRespond ret = StringRespond.parse(resp, getView());
				// The toast comes before the success check, so the server message shows on success
				// and failure alike.
				ToastHelper.show(ret.msg);
				if (ret.isOK()) {
					getView().onComplainUserSuccess();
				}
			});
		}
	}

	public static class RedEnvelopeDetailsPresenter extends BasePresenter<RedEnvelopeDetailsView> {

	}

	public interface RedEnvelopeDetailsView extends BaseView {

	}

	/**
	 * PrivateConversationSettingPresenter.deleteFriend calls this only after the server confirms
	 * the deletion.
	 */
	public interface PrivateConversationSettingView extends BaseView {
		void onFriendDeleted();
	}

	/**
	 * SendEnvelopePresenter passes the Gson result here unchecked, so the bundle is null when the
	 * response data is null or empty.
	 */
	public interface SendEnvelopeView extends BaseView {
		void onSendEnvelope(EnvelopeBundle bundle);
	}
	
	/**
	 * SendGiftPresenter calls this only on success; failures just toast.
	 */
	public interface SendGiftView extends BaseView {
		void onSendGift();
	}
	
	public interface TestView extends BaseView {
		void GetTopicsSuccess(List<TopicRandom> topicsList);
		void GetPickedRecord(TestPickedResult testPickedResult);
	}
	public interface TopicPickSubView extends BaseView {
		void onGetUserTakeTopic(List<UserTopic> topicsList);
	}
	/**
	 * PostTestPresenter drives both methods: onSendTestEnvelope after sendAnswerEnvelope and
	 * onGetClubInfo after getClubInfo.
	 */
	public interface PostTestView extends BaseView {
		void onSendTestEnvelope(TestEnvelopeBundle bundle);
		void onGetClubInfo(ClubDetail clubDetail);
	}

	public interface TestResultView extends BaseView {
		void GetTestResult(List<TestResult> testResultList);
	}
	public interface TestRankView extends BaseView {
		void GetTestEnvelopeDetail(TestEnvelopeDetails envelopeTaked);
	}
}
