/*
 * Declares the backend calls for Retrofit, which generates the implementation: each method becomes
 * one HTTP POST whose response body arrives as a String on an RxJava Observable. The Observable is
 * cold, so nothing is sent until it is subscribed, and each subscription sends its own request.
 * Pages subscribe through BasePresenter.addTask, which also decides where results and failures go.
 */
package org.torletor.core.network;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Tag;

/**
 * The backend's endpoints, one POST each at HOST_URL + the method's name. A request built with
 * JSONReqParams sends its JSON (getEncryptedJSONString) as the body and the same params in plain
 * form (getMap) as the query string; the server reads the body. A few calls send a plain JSON
 * RequestBody (buildRequestBody) alone. Every answer is the raw JSON text that
 * com.lorvoro.social.network.StringRespond parses.
 * <p>
 * The callers hand in the map as {@code Map<String, String>}, {@code Map<String, Object>} or raw,
 * and Retrofit takes no wildcard, so the map is a raw tag of the request that RetrofitUtil turns
 * into the query string.
 */
@SuppressWarnings("rawtypes")
public interface ApiService {

    @POST("accomplishTask")
    Observable<String> accomplishTask(@Body String encryptedJson, @Tag Map params);

    @POST("addBlacklist")
    Observable<String> addBlacklist(@Body String encryptedJson, @Tag Map params);

    /**
     * Retrofit never sends a tag over the network, so the map reaches the server only through code
     * that reads it from the request.
     */
    @POST("addFriends")
    Observable<String> addFriends(@Body String encryptedJson, @Tag Map params);

    /**
     * Retrofit does not use the Java parameter names; only the annotations and the argument values
     * shape the request.
     */
    @POST("addRecomendUsersToFriend")
    Observable<String> addRecomendUsersToFriend(@Body String encryptedJson, @Tag Map params);

    /**
     * The converter registered for String on the Retrofit instance turns the body into bytes and
     * also decides its Content-Type.
     */
    @POST("applyGetStudent")
    Observable<String> applyGetStudent(@Body String encryptedJson, @Tag Map params);

    /**
     * The Observable emits the whole response body once and then completes.
     */
    @POST("applyJoinClub")
    Observable<String> applyJoinClub(@Body String encryptedJson, @Tag Map params);

    /**
     * Unless the service is validated eagerly, Retrofit reads these annotations the first time a
     * method is called, so a mistake in a declaration throws IllegalArgumentException at that
     * first call rather than when the service is created.
     */
    @POST("auditClub")
    Observable<String> auditClub(@Body String encryptedJson, @Tag Map params);

    /**
     * Returning Observable needs an RxJava call adapter factory registered on Retrofit; without
     * one, every method here fails at its first call.
     */
    @POST("auditClubMember")
    Observable<String> auditClubMember(@Body String encryptedJson, @Tag Map params);

    @POST("auditFriends")
    Observable<String> auditFriends(@Body String encryptedJson, @Tag Map params);

    @POST("auditReportMember")
    Observable<String> auditReportMember(@Body String encryptedJson, @Tag Map params);

    @POST("bindWxOrAliAccount")
    Observable<String> bindWxOrAliAccount(@Body String encryptedJson, @Tag Map params);

    /**
     * The path is sent exactly as written here, so the server must expose an endpoint with this
     * exact spelling; the Java method name plays no part in the URL.
     */
    @POST("cacelMyActivity")
    Observable<String> cacelMyActivity(@Body String encryptedJson, @Tag Map params);

    @POST("cancelClubSecretary")
    Observable<String> cancelClubSecretary(@Body String encryptedJson, @Tag Map params);

    @POST("cancelMyTask")
    Observable<String> cancelMyTask(@Body String encryptedJson, @Tag Map params);

    /**
     * Disposing the subscription, as BasePresenter.detach does when it disposes its tasks, cancels
     * the underlying HTTP call.
     */
    @POST("cancelSubscibe")
    Observable<String> cancelSubscibe(@Body String encryptedJson, @Tag Map params);

    @POST("changePassword")
    Observable<String> changePassword(@Body String encryptedJson, @Tag Map params);

    @POST("changePwdByOldPwd")
    Observable<String> changePwdByOldPwd(@Body String encryptedJson, @Tag Map params);

    @POST("clearNotify")
    Observable<String> clearNotify(@Body String encryptedJson, @Tag Map params);

    @POST("commentMoment")
    Observable<String> commentMoment(@Body String encryptedJson, @Tag Map params);

    @POST("commentTopic")
    Observable<String> commentTopic(@Body String encryptedJson, @Tag Map params);

    @POST("complainUser")
    Observable<String> complainUser(@Body String encryptedJson, @Tag Map params);

    @POST("createClub")
    Observable<String> createClub(@Body String encryptedJson, @Tag Map params);

    /**
     * A non-2xx status ends the Observable with an HttpException whose code() holds the status,
     * such as 404. It is not an IOException, so BasePresenter.onTaskError only hides the loading
     * dialog and ignores the code.
     */
    @POST("createOrderByAlipay")
    Observable<String> createOrderByAlipay(@Body String encryptedJson, @Tag Map params);

    /**
     * A connection failure arrives as an IOException and a read timeout as a
     * SocketTimeoutException; addTask turns these into the page's onNoNetwork and onTimeout.
     */
    @POST("createOrderGetWeixinPrepayId")
    Observable<String> createOrderGetWeixinPrepayId(@Body String encryptedJson, @Tag Map params);

    @POST("dailyQualityUser")
    Observable<String> dailyQualityUser(@Body String encryptedJson, @Tag Map params);

    @POST("deleteClub")
    Observable<String> deleteClub(@Body String encryptedJson, @Tag Map params);

    @POST("deleteFriend")
    Observable<String> deleteFriend(@Body String encryptedJson, @Tag Map params);

    @POST("deleteMember")
    Observable<String> deleteMember(@Body String encryptedJson, @Tag Map params);

    @POST("deleteTopicTake")
    Observable<String> deleteTopicTake(@Body String encryptedJson, @Tag Map params);

    /**
     * Re-subscribing the same Observable, for example to retry, posts this request again.
     */
    @POST("destroyAccount")
    Observable<String> destroyAccount(@Body String encryptedJson, @Tag Map params);

    @POST("exitClub")
    Observable<String> exitClub(@Body String encryptedJson, @Tag Map params);

    @POST("forDiamond")
    Observable<String> forDiamond(@Body String encryptedJson, @Tag Map params);

    @POST("getAccountCapital")
    Observable<String> getAccountCapital(@Body String encryptedJson, @Tag Map params);

    @POST("getActivityList")
    Observable<String> getActivityList(@Body String encryptedJson, @Tag Map params);

    @POST("getActivityParticulars")
    Observable<String> getActivityParticulars(@Body String encryptedJson, @Tag Map params);

    @POST("getAlikeTopicUsers")
    Observable<String> getAlikeTopicUsers(@Body String encryptedJson, @Tag Map params);

    @POST("getAppVersionUpdateInfo")
    Observable<String> getAppVersionUpdateInfo(@Body String encryptedJson, @Tag Map params);

    @POST("getBonus")
    Observable<String> getBonus(@Body String encryptedJson, @Tag Map params);

    @POST("getBonusDetail")
    Observable<String> getBonusDetail(@Body String encryptedJson, @Tag Map params);

    @POST("getBonusShowList")
    Observable<String> getBonusShowList(@Body String encryptedJson, @Tag Map params);

    @POST("getBonusTopicsById")
    Observable<String> getBonusTopicsById(@Body String encryptedJson, @Tag Map params);

    @POST("getChannelMsg")
    Observable<String> getChannelMsg(@Body String encryptedJson, @Tag Map params);

    @POST("getCheckHeUserPermissionMoney")
    Observable<String> getCheckHeUserPermissionMoney(@Body String encryptedJson, @Tag Map params);

    /**
     * Takes no arguments, so there is no body string and no map tag. Retrofit still sends the
     * POST, with an empty body.
     */
    @POST("getCityList")
    Observable<String> getCityList();

    @POST("getClubAllMemberById")
    Observable<String> getClubAllMemberById(@Body String encryptedJson, @Tag Map params);

    @POST("getClubBaseAvatars")
    Observable<String> getClubBaseAvatars(@Body String encryptedJson, @Tag Map params);

    @POST("getClubById")
    Observable<String> getClubById(@Body String encryptedJson, @Tag Map params);

    @POST("getClubMember")
    Observable<String> getClubMember(@Body String encryptedJson, @Tag Map params);

    @POST("getConfig")
    Observable<String> getConfig(@Body String encryptedJson, @Tag Map params);

    @POST("getCreateClubIsSubIntegral")
    Observable<String> getCreateClubIsSubIntegral(@Body String encryptedJson, @Tag Map params);

    /**
     * Through addTask, the subscription runs on Schedulers.io() and the body reaches the consumer
     * on the main thread, where views can be touched.
     */
    @POST("getHeClubs")
    Observable<String> getHeClubs(@Body String encryptedJson, @Tag Map params);

    @POST("getHeTaskList")
    Observable<String> getHeTaskList(@Body String encryptedJson, @Tag Map params);

    @POST("getInviteFriendUrl")
    Observable<String> getInviteFriendUrl(@Body String encryptedJson, @Tag Map params);

    @POST("getInviteFriends")
    Observable<String> getInviteFriends(@Body String encryptedJson, @Tag Map params);

    @POST("getJourneys")
    Observable<String> getJourneys(@Body String encryptedJson, @Tag Map params);

    @POST("getMirrorById")
    Observable<String> getMirrorById(@Body String encryptedJson, @Tag Map params);

    @POST("getMirrors")
    Observable<String> getMirrors(@Body String encryptedJson, @Tag Map params);

    @POST("getMomonetComments")
    Observable<String> getMomonetComments(@Body String encryptedJson, @Tag Map params);

    @POST("getMomontById")
    Observable<String> getMomontById(@Body String encryptedJson, @Tag Map params);

    @POST("getMomonts")
    Observable<String> getMomonts(@Body String encryptedJson, @Tag Map params);

    /**
     * If the response text is not what the consumer expects, the failure happens where the text is
     * parsed. Inside an addTask consumer, that exception goes to onError and ends up in
     * onTaskError.
     */
    @POST("getMyActivity")
    Observable<String> getMyActivity(@Body String encryptedJson, @Tag Map params);

    @POST("getMyAuditLocation")
    Observable<String> getMyAuditLocation(@Body String encryptedJson, @Tag Map params);

    @POST("getMyClubs")
    Observable<String> getMyClubs(@Body String encryptedJson, @Tag Map params);

    @POST("getMyFriends")
    Observable<String> getMyFriends(@Body String encryptedJson, @Tag Map params);

    @POST("getMyGiftConsumeList")
    Observable<String> getMyGiftConsumeList(@Body String encryptedJson, @Tag Map params);

    @POST("getMyInviter")
    Observable<String> getMyInviter(@Body String encryptedJson, @Tag Map params);

    @POST("getMyMomonts")
    Observable<String> getMyMomonts(@Body String encryptedJson, @Tag Map params);

    @POST("getMyPenaltyBonusDetail")
    Observable<String> getMyPenaltyBonusDetail(@Body String encryptedJson, @Tag Map params);

    @POST("getMyPublishTaskList")
    Observable<String> getMyPublishTaskList(@Body String encryptedJson, @Tag Map params);

    @POST("getMyReceiveBonus")
    Observable<String> getMyReceiveBonus(@Body String encryptedJson, @Tag Map params);

    @POST("getMySendBonus")
    Observable<String> getMySendBonus(@Body String encryptedJson, @Tag Map params);

    @POST("getMySubscibeBonus")
    Observable<String> getMySubscibeBonus(@Body String encryptedJson, @Tag Map params);

    @POST("getMySubscibeList")
    Observable<String> getMySubscibeList(@Body String encryptedJson, @Tag Map params);

    @POST("getMySubscibeMirrors")
    Observable<String> getMySubscibeMirrors(@Body String encryptedJson, @Tag Map params);

    @POST("getMyTaskList")
    Observable<String> getMyTaskList(@Body String encryptedJson, @Tag Map params);

    /**
     * Subscribing while the presenter's view is inactive still sends the request; addTask drops
     * only the result.
     */
    @POST("getMyUserDetail")
    Observable<String> getMyUserDetail(@Body String encryptedJson, @Tag Map params);

    @POST("getMyWithdrawScale")
    Observable<String> getMyWithdrawScale(@Body String encryptedJson, @Tag Map params);

    @POST("getNewClubs")
    Observable<String> getNewClubs(@Body String encryptedJson, @Tag Map params);

    @POST("getNewFriends")
    Observable<String> getNewFriends(@Body String encryptedJson, @Tag Map params);

    @POST("getOrderDetailById")
    Observable<String> getOrderDetailById(@Body String encryptedJson, @Tag Map params);

    @POST("getOtherUserGrowthInfo")
    Observable<String> getOtherUserGrowthInfo(@Body String encryptedJson, @Tag Map params);

    @POST("getPayGoods")
    Observable<String> getPayGoods(@Body String encryptedJson, @Tag Map params);

    @POST("getPenaltyBonusDetail")
    Observable<String> getPenaltyBonusDetail(@Body String encryptedJson, @Tag Map params);

    @POST("getRandomTopic")
    Observable<String> getRandomTopic(@Body String encryptedJson, @Tag Map params);

    @POST("getRecommendList")
    Observable<String> getRecommendList(@Body String encryptedJson, @Tag Map params);

    @POST("getRichClubs")
    Observable<String> getRichClubs(@Body String encryptedJson, @Tag Map params);

    @POST("getRiskBonus")
    Observable<String> getRiskBonus(@Body String encryptedJson, @Tag Map params);

    @POST("getRiskBonusTopics")
    Observable<String> getRiskBonusTopics(@Body String encryptedJson, @Tag Map params);

    @POST("getRongYunToken")
    Observable<String> getRongYunToken(@Body String encryptedJson, @Tag Map params);

    @POST("getStudentMasterInfo")
    Observable<String> getStudentMasterInfo(@Body String encryptedJson, @Tag Map params);

    @POST("getTaskList")
    Observable<String> getTaskList(@Body String encryptedJson, @Tag Map params);

    @POST("getTodayCharmUserList")
    Observable<String> getTodayCharmUserList(@Body String encryptedJson, @Tag Map params);

    @POST("getTodayRichUserList")
    Observable<String> getTodayRichUserList(@Body String encryptedJson, @Tag Map params);

    @POST("getTodayStarUser")
    Observable<String> getTodayStarUser(@Body String encryptedJson, @Tag Map params);

    /**
     * A RequestBody is passed to OkHttp unchanged, with whatever media type and bytes the caller
     * built, and no Map tag is attached for this call.
     */
    @POST("getTopicBonus")
    Observable<String> getTopicBonus(@Body RequestBody body);

    @POST("getTopicBonusDetail")
    Observable<String> getTopicBonusDetail(@Body String encryptedJson, @Tag Map params);

    @POST("getTopicTypes")
    Observable<String> getTopicTypes(@Body String encryptedJson, @Tag Map params);

    @POST("getUserBill")
    Observable<String> getUserBill(@Body String encryptedJson, @Tag Map params);

    @POST("getUserDetail")
    Observable<String> getUserDetail(@Body String encryptedJson, @Tag Map params);

    @POST("getUserDetailTakeTopicRecord")
    Observable<String> getUserDetailTakeTopicRecord(@Body String encryptedJson, @Tag Map params);

    @POST("getUserGrowthInfo")
    Observable<String> getUserGrowthInfo(@Body String encryptedJson, @Tag Map params);

    @POST("getUserIsBlackList")
    Observable<String> getUserIsBlackList(@Body String encryptedJson, @Tag Map params);

    @POST("getUserList")
    Observable<String> getUserList(@Body String encryptedJson, @Tag Map params);

    @POST("getUserMomonts")
    Observable<String> getUserMomonts(@Body String encryptedJson, @Tag Map params);

    @POST("getUserNotifys")
    Observable<String> getUserNotifys(@Body String encryptedJson, @Tag Map params);

    @POST("getUserOtherInfo")
    Observable<String> getUserOtherInfo(@Body String encryptedJson, @Tag Map params);

    @POST("getUserTakeTopic")
    Observable<String> getUserTakeTopic(@Body String encryptedJson, @Tag Map params);

    @POST("getUserTakeTopicComments")
    Observable<String> getUserTakeTopicComments(@Body String encryptedJson, @Tag Map params);

    @POST("getUserTakeTopicDetail")
    Observable<String> getUserTakeTopicDetail(@Body String encryptedJson, @Tag Map params);

    @POST("getUserTakeTopicRecord")
    Observable<String> getUserTakeTopicRecord(@Body String encryptedJson, @Tag Map params);

    @POST("getVipLevelMoneyRe")
    Observable<String> getVipLevelMoneyRe(@Body String encryptedJson, @Tag Map params);

    @POST("getVipPermissionOns")
    Observable<String> getVipPermissionOns(@Body String encryptedJson, @Tag Map params);

    @POST("getWxOrAliBindStatus")
    Observable<String> getWxOrAliBindStatus(@Body String encryptedJson, @Tag Map params);

    @POST("inviteFriend")
    Observable<String> inviteFriend(@Body String encryptedJson, @Tag Map params);

    @POST("login")
    Observable<String> login(@Body String encryptedJson, @Tag Map params);

    @POST("logout")
    Observable<String> logout(@Body String encryptedJson, @Tag Map params);

    @POST("publishActivity")
    Observable<String> publishActivity(@Body String encryptedJson, @Tag Map params);

    @POST("register")
    Observable<String> register(@Body String encryptedJson, @Tag Map params);

    @POST("releaseJourneys")
    Observable<String> releaseJourneys(@Body String encryptedJson, @Tag Map params);

    @POST("releaseMirror")
    Observable<String> releaseMirror(@Body String encryptedJson, @Tag Map params);

    @POST("releaseMoment")
    Observable<String> releaseMoment(@Body String encryptedJson, @Tag Map params);

    @POST("releaseTask")
    Observable<String> releaseTask(@Body String encryptedJson, @Tag Map params);

    @POST("removeMoment")
    Observable<String> removeMoment(@Body String encryptedJson, @Tag Map params);

    @POST("reportConfirmPresence")
    Observable<String> reportConfirmPresence(@Body String encryptedJson, @Tag Map params);

    @POST("reportMoment")
    Observable<String> reportMoment(@Body String encryptedJson, @Tag Map params);

    @POST("reportSignOut")
    Observable<String> reportSignOut(@Body String encryptedJson, @Tag Map params);

    /**
     * The caller builds the whole body, as for getTopicBonus; nothing here adds params or a tag.
     */
    @POST("savePhotos")
    Observable<String> savePhotos(@Body RequestBody body);

    @POST("saveUserChatData")
    Observable<String> saveUserChatData(@Body RequestBody body);

    @POST("searchUser")
    Observable<String> searchUser(@Body String encryptedJson, @Tag Map params);

    /**
     * Each call to this method builds a new Observable; calling it without subscribing sends
     * nothing.
     */
    @POST("sendBonus")
    Observable<String> sendBonus(@Body String encryptedJson, @Tag Map params);

    @POST("sendBonusTopics")
    Observable<String> sendBonusTopics(@Body String encryptedJson, @Tag Map params);

    @POST("sendForgetValidCode")
    Observable<String> sendForgetValidCode(@Body String encryptedJson, @Tag Map params);

    @POST("sendGift")
    Observable<String> sendGift(@Body String encryptedJson, @Tag Map params);

    @POST("sendRiskBonus")
    Observable<String> sendRiskBonus(@Body String encryptedJson, @Tag Map params);

    @POST("sendSMS")
    Observable<String> sendSMS(@Body String encryptedJson, @Tag Map params);

    @POST("sendValidCode")
    Observable<String> sendValidCode(@Body String encryptedJson, @Tag Map params);

    @POST("sendWorldMsg")
    Observable<String> sendWorldMsg(@Body String encryptedJson, @Tag Map params);

    @POST("setBonusTopicTakes")
    Observable<String> setBonusTopicTakes(@Body RequestBody body);

    @POST("setClubSecretary")
    Observable<String> setClubSecretary(@Body String encryptedJson, @Tag Map params);

    @POST("setUserSex")
    Observable<String> setUserSex(@Body String encryptedJson, @Tag Map params);

    @POST("starterConfirmPresence")
    Observable<String> starterConfirmPresence(@Body String encryptedJson, @Tag Map params);

    @POST("submitAudit")
    Observable<String> submitAudit(@Body String encryptedJson, @Tag Map params);

    @POST("submitTaskComplaint")
    Observable<String> submitTaskComplaint(@Body String encryptedJson, @Tag Map params);

    @POST("subscibeMirror")
    Observable<String> subscibeMirror(@Body String encryptedJson, @Tag Map params);

    @POST("supportMoment")
    Observable<String> supportMoment(@Body String encryptedJson, @Tag Map params);

    @POST("supportTopicTake")
    Observable<String> supportTopicTake(@Body String encryptedJson, @Tag Map params);

    @POST("takeTopic")
    Observable<String> takeTopic(@Body String encryptedJson, @Tag Map params);

    @POST("updateActivity")
    Observable<String> updateActivity(@Body String encryptedJson, @Tag Map params);

    @POST("updateApplyActivityArriveTime")
    Observable<String> updateApplyActivityArriveTime(@Body String encryptedJson, @Tag Map params);

    @POST("updateClub")
    Observable<String> updateClub(@Body String encryptedJson, @Tag Map params);

    @POST("updateTask")
    Observable<String> updateTask(@Body String encryptedJson, @Tag Map params);

    @POST("updateUserInfo")
    Observable<String> updateUserInfo(@Body String encryptedJson, @Tag Map params);

    @POST("uploadPenaltyContent")
    Observable<String> uploadPenaltyContent(@Body String encryptedJson, @Tag Map params);

    @POST("userApplyActivity")
    Observable<String> userApplyActivity(@Body String encryptedJson, @Tag Map params);

    @POST("userExitActivity")
    Observable<String> userExitActivity(@Body String encryptedJson, @Tag Map params);

    /**
     * Cancelling on dispose stops only the client side; the server may still act on a request it
     * has already received.
     */
    @POST("withdraw")
    Observable<String> withdraw(@Body String encryptedJson, @Tag Map params);

    @POST("withdrawRecord")
    Observable<String> withdrawRecord(@Body String encryptedJson, @Tag Map params);
}
