/*
 * Part of the backend stand-in (see BackendServer): profiles, growth, recommendations, friend
 * requests.
 * Endpoints of this area:
 * addFriends, addRecomendUsersToFriend, getCheckHeUserPermissionMoney, getMyUserDetail,
 * getOtherUserGrowthInfo, getRecommendList, getUserDetail, getUserGrowthInfo, getUserOtherInfo,
 * getVipLevelMoneyRe, savePhotos, updateUserInfo
 */
package backend;

import com.google.gson.JsonObject;

public final class UserApi {

    UserApi(BackendServer s) {
        // The logged-in user, every field (LoggedInUser).
        s.user("getMyUserDetail", c -> c.me);
        // Another user's public profile (ProfileUser / UserBean), with isFriend, and the distance
        // from the asker's position when both positions are known.
        s.user("getUserDetail", c -> {
            User user = c.data.needUser(c.need("userId"));
            JsonObject json = c.data.profile(user, c.me);
            if (c.has("latitude") && c.has("longitude") && (user.latitude != 0 || user.longitude != 0)) {
                json.addProperty("distance", Data.distance(c.number("latitude", 0), c.number("longitude", 0),
                        user.latitude, user.longitude));
            }
            return json;
        });
    }
}
