/*
 * Part of the backend stand-in (see BackendServer): profiles, growth, recommendations, friend
 * requests.
 * Endpoints of this area:
 * addFriends, addRecomendUsersToFriend, getCheckHeUserPermissionMoney, getMyUserDetail,
 * getOtherUserGrowthInfo, getRecommendList, getUserDetail, getUserGrowthInfo, getUserOtherInfo,
 * getVipLevelMoneyRe, savePhotos, updateUserInfo
 */
package backend;

public final class UserApi {

    UserApi(BackendServer s) {
        // The logged-in user, every field (LoggedInUser).
        s.user("getMyUserDetail", c -> c.me);
        // Another user's public profile (ProfileUser / UserBean), with isFriend.
        s.user("getUserDetail", c -> c.data.profile(c.data.needUser(c.need("userId")), c.me));
    }
}
