/*
 * Part of the backend stand-in (see BackendServer): IM: the IM token, envelopes, gifts, tests and adventures, world chat, blacklist, complaints.
 * Endpoints of this area:
 * addBlacklist, applyGetStudent, complainUser, deleteFriend, getBonus, getBonusDetail,
 * getBonusTopicsById, getChannelMsg, getMyPenaltyBonusDetail, getPenaltyBonusDetail, getRiskBonus,
 * getRiskBonusTopics, getRongYunToken, getStudentMasterInfo, getTopicBonus, getTopicBonusDetail,
 * getUserIsBlackList, saveUserChatData, sendBonus, sendBonusTopics, sendGift, sendRiskBonus,
 * sendWorldMsg, setBonusTopicTakes, uploadPenaltyContent
 */
package backend;

public final class ImApi {

    ImApi(BackendServer s) {
    }
}
