package org.torletor.core.network;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The backend's endpoints, one POST each at HOST_URL + the method's name. A request built with
 * JSONReqParams sends its JSON (getEncryptedJSONString) as the body and the same params in plain
 * form (getMap) as the query string; the server reads the body. A few calls send a plain JSON
 * RequestBody (buildRequestBody) alone. Every answer is the raw JSON text that
 * com.lorvoro.social.network.StringRespond parses.
 */
public interface ApiService {

    @POST("accomplishTask")
    Observable<String> accomplishTask(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("addBlacklist")
    Observable<String> addBlacklist(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("addFriends")
    Observable<String> addFriends(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("addRecomendUsersToFriend")
    Observable<String> addRecomendUsersToFriend(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("applyGetStudent")
    Observable<String> applyGetStudent(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("applyJoinClub")
    Observable<String> applyJoinClub(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("auditClub")
    Observable<String> auditClub(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("auditClubMember")
    Observable<String> auditClubMember(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("auditFriends")
    Observable<String> auditFriends(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("auditReportMember")
    Observable<String> auditReportMember(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("bindWxOrAliAccount")
    Observable<String> bindWxOrAliAccount(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("cacelMyActivity")
    Observable<String> cacelMyActivity(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("cancelClubSecretary")
    Observable<String> cancelClubSecretary(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("cancelMyTask")
    Observable<String> cancelMyTask(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("cancelSubscibe")
    Observable<String> cancelSubscibe(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("changePassword")
    Observable<String> changePassword(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("changePwdByOldPwd")
    Observable<String> changePwdByOldPwd(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("clearNotify")
    Observable<String> clearNotify(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("commentMoment")
    Observable<String> commentMoment(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("commentTopic")
    Observable<String> commentTopic(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("complainUser")
    Observable<String> complainUser(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("createClub")
    Observable<String> createClub(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("createOrderByAlipay")
    Observable<String> createOrderByAlipay(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("createOrderGetWeixinPrepayId")
    Observable<String> createOrderGetWeixinPrepayId(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("dailyQualityUser")
    Observable<String> dailyQualityUser(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("deleteClub")
    Observable<String> deleteClub(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("deleteFriend")
    Observable<String> deleteFriend(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("deleteMember")
    Observable<String> deleteMember(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("deleteTopicTake")
    Observable<String> deleteTopicTake(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("destroyAccount")
    Observable<String> destroyAccount(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("exitClub")
    Observable<String> exitClub(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("forDiamond")
    Observable<String> forDiamond(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getAccountCapital")
    Observable<String> getAccountCapital(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getActivityList")
    Observable<String> getActivityList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getActivityParticulars")
    Observable<String> getActivityParticulars(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getAlikeTopicUsers")
    Observable<String> getAlikeTopicUsers(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getAppVersionUpdateInfo")
    Observable<String> getAppVersionUpdateInfo(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getBonus")
    Observable<String> getBonus(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getBonusDetail")
    Observable<String> getBonusDetail(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getBonusShowList")
    Observable<String> getBonusShowList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getBonusTopicsById")
    Observable<String> getBonusTopicsById(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getChannelMsg")
    Observable<String> getChannelMsg(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getCheckHeUserPermissionMoney")
    Observable<String> getCheckHeUserPermissionMoney(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getCityList")
    Observable<String> getCityList();

    @POST("getClubAllMemberById")
    Observable<String> getClubAllMemberById(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getClubBaseAvatars")
    Observable<String> getClubBaseAvatars(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getClubById")
    Observable<String> getClubById(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getClubMember")
    Observable<String> getClubMember(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getConfig")
    Observable<String> getConfig(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getCreateClubIsSubIntegral")
    Observable<String> getCreateClubIsSubIntegral(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getHeClubs")
    Observable<String> getHeClubs(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getHeTaskList")
    Observable<String> getHeTaskList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getJourneys")
    Observable<String> getJourneys(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMirrorById")
    Observable<String> getMirrorById(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMirrors")
    Observable<String> getMirrors(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMomonetComments")
    Observable<String> getMomonetComments(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMomontById")
    Observable<String> getMomontById(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMomonts")
    Observable<String> getMomonts(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyActivity")
    Observable<String> getMyActivity(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyAuditLocation")
    Observable<String> getMyAuditLocation(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyClubs")
    Observable<String> getMyClubs(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyFriends")
    Observable<String> getMyFriends(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyGiftConsumeList")
    Observable<String> getMyGiftConsumeList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyMomonts")
    Observable<String> getMyMomonts(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyPenaltyBonusDetail")
    Observable<String> getMyPenaltyBonusDetail(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyPublishTaskList")
    Observable<String> getMyPublishTaskList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyReceiveBonus")
    Observable<String> getMyReceiveBonus(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMySendBonus")
    Observable<String> getMySendBonus(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMySubscibeBonus")
    Observable<String> getMySubscibeBonus(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMySubscibeList")
    Observable<String> getMySubscibeList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMySubscibeMirrors")
    Observable<String> getMySubscibeMirrors(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyTaskList")
    Observable<String> getMyTaskList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyUserDetail")
    Observable<String> getMyUserDetail(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getMyWithdrawScale")
    Observable<String> getMyWithdrawScale(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getNewClubs")
    Observable<String> getNewClubs(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getNewFriends")
    Observable<String> getNewFriends(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getOrderDetailById")
    Observable<String> getOrderDetailById(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getOtherUserGrowthInfo")
    Observable<String> getOtherUserGrowthInfo(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getPayGoods")
    Observable<String> getPayGoods(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getPenaltyBonusDetail")
    Observable<String> getPenaltyBonusDetail(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getRandomTopic")
    Observable<String> getRandomTopic(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getRecommendList")
    Observable<String> getRecommendList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getRichClubs")
    Observable<String> getRichClubs(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getRiskBonus")
    Observable<String> getRiskBonus(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getRiskBonusTopics")
    Observable<String> getRiskBonusTopics(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getRongYunToken")
    Observable<String> getRongYunToken(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getStudentMasterInfo")
    Observable<String> getStudentMasterInfo(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getTaskList")
    Observable<String> getTaskList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getTodayCharmUserList")
    Observable<String> getTodayCharmUserList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getTodayRichUserList")
    Observable<String> getTodayRichUserList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getTodayStarUser")
    Observable<String> getTodayStarUser(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getTopicBonus")
    Observable<String> getTopicBonus(@Body RequestBody body);

    @POST("getTopicBonusDetail")
    Observable<String> getTopicBonusDetail(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getTopicTypes")
    Observable<String> getTopicTypes(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserBill")
    Observable<String> getUserBill(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserDetail")
    Observable<String> getUserDetail(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserDetailTakeTopicRecord")
    Observable<String> getUserDetailTakeTopicRecord(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserGrowthInfo")
    Observable<String> getUserGrowthInfo(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserIsBlackList")
    Observable<String> getUserIsBlackList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserList")
    Observable<String> getUserList(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserMomonts")
    Observable<String> getUserMomonts(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserNotifys")
    Observable<String> getUserNotifys(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserOtherInfo")
    Observable<String> getUserOtherInfo(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserTakeTopic")
    Observable<String> getUserTakeTopic(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserTakeTopicComments")
    Observable<String> getUserTakeTopicComments(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserTakeTopicDetail")
    Observable<String> getUserTakeTopicDetail(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getUserTakeTopicRecord")
    Observable<String> getUserTakeTopicRecord(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getVipLevelMoneyRe")
    Observable<String> getVipLevelMoneyRe(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getVipPermissionOns")
    Observable<String> getVipPermissionOns(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("getWxOrAliBindStatus")
    Observable<String> getWxOrAliBindStatus(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("inviteFriend")
    Observable<String> inviteFriend(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("login")
    Observable<String> login(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("logout")
    Observable<String> logout(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("publishActivity")
    Observable<String> publishActivity(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("register")
    Observable<String> register(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("releaseJourneys")
    Observable<String> releaseJourneys(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("releaseMirror")
    Observable<String> releaseMirror(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("releaseMoment")
    Observable<String> releaseMoment(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("releaseTask")
    Observable<String> releaseTask(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("removeMoment")
    Observable<String> removeMoment(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("reportConfirmPresence")
    Observable<String> reportConfirmPresence(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("reportMoment")
    Observable<String> reportMoment(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("reportSignOut")
    Observable<String> reportSignOut(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("savePhotos")
    Observable<String> savePhotos(@Body RequestBody body);

    @POST("saveUserChatData")
    Observable<String> saveUserChatData(@Body RequestBody body);

    @POST("searchUser")
    Observable<String> searchUser(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("sendBonus")
    Observable<String> sendBonus(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("sendBonusTopics")
    Observable<String> sendBonusTopics(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("sendForgetValidCode")
    Observable<String> sendForgetValidCode(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("sendGift")
    Observable<String> sendGift(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("sendRiskBonus")
    Observable<String> sendRiskBonus(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("sendSMS")
    Observable<String> sendSMS(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("sendValidCode")
    Observable<String> sendValidCode(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("sendWorldMsg")
    Observable<String> sendWorldMsg(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("setBonusTopicTakes")
    Observable<String> setBonusTopicTakes(@Body RequestBody body);

    @POST("setClubSecretary")
    Observable<String> setClubSecretary(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("setUserSex")
    Observable<String> setUserSex(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("starterConfirmPresence")
    Observable<String> starterConfirmPresence(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("submitAudit")
    Observable<String> submitAudit(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("submitTaskComplaint")
    Observable<String> submitTaskComplaint(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("subscibeMirror")
    Observable<String> subscibeMirror(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("supportMoment")
    Observable<String> supportMoment(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("supportTopicTake")
    Observable<String> supportTopicTake(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("takeTopic")
    Observable<String> takeTopic(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("updateActivity")
    Observable<String> updateActivity(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("updateApplyActivityArriveTime")
    Observable<String> updateApplyActivityArriveTime(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("updateClub")
    Observable<String> updateClub(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("updateTask")
    Observable<String> updateTask(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("updateUserInfo")
    Observable<String> updateUserInfo(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("uploadPenaltyContent")
    Observable<String> uploadPenaltyContent(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("userApplyActivity")
    Observable<String> userApplyActivity(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("userExitActivity")
    Observable<String> userExitActivity(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("withdraw")
    Observable<String> withdraw(@Body String encryptedJson, @QueryMap Map<String, ?> params);

    @POST("withdrawRecord")
    Observable<String> withdrawRecord(@Body String encryptedJson, @QueryMap Map<String, ?> params);
}
