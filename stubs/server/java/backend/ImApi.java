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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImApi {

    /** The IM token of a user is this prefix and the user id; the IM stand-in (stubs/rong) accepts it. */
    public static final String TOKEN_PREFIX = "rc-token:";

    /** userId -> the ids of the users that user has blacklisted. */
    final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();
    /** The complaints received: beUserId, cause, content, imgs, from. */
    public final List<JsonObject> complaints = new CopyOnWriteArrayList<>();
    /** userId -> friendUserId -> messages received from that friend, as saveUserChatData reports them. */
    public final Map<String, Map<String, Integer>> chatCounts = new ConcurrentHashMap<>();

    ImApi(BackendServer s) {
        s.user("getRongYunToken", c -> TOKEN_PREFIX + c.me.userId);

        s.user("getUserIsBlackList", c -> isBlacklisted(c.me.userId, c.data.needUser(c.need("userId")).userId) ? "1" : "0");

        s.user("addBlacklist", c -> {
            User user = c.data.needUser(c.need("userId"));
            if (user.userId.equals(c.me.userId)) throw ApiError.fail("不能拉黑自己");
            Set<String> list = blacklists.computeIfAbsent(c.me.userId, k -> ConcurrentHashMap.newKeySet());
            if (c.integer("status", 0) == 1) {
                list.add(user.userId);
            } else {
                list.remove(user.userId);
            }
            return null;
        });

        s.user("deleteFriend", c -> {
            User user = c.data.needUser(c.need("userId"));
            if (!c.data.areFriends(c.me.userId, user.userId)) throw ApiError.fail("对方不是你的好友");
            c.data.friendsOf(c.me.userId).remove(user.userId);
            c.data.friendsOf(user.userId).remove(c.me.userId);
            return null;
        });

        s.user("complainUser", c -> {
            User user = c.data.needUser(c.need("beUserId"));
            JsonObject complaint = new JsonObject();
            complaint.addProperty("beUserId", user.userId);
            complaint.addProperty("cause", c.need("cause"));
            complaint.addProperty("content", c.need("content"));
            complaint.addProperty("imgs", c.str("imgs"));
            complaint.addProperty("userId", c.me.userId);
            complaints.add(complaint);
            return null;
        });

        s.user("saveUserChatData", c -> {
            JsonElement list = c.get("chatData");
            if (list == null || !list.isJsonArray()) throw ApiError.fail("缺少参数 chatData");
            Map<String, Integer> counts = chatCounts.computeIfAbsent(c.me.userId, k -> new ConcurrentHashMap<>());
            for (JsonElement item : (JsonArray) list) {
                JsonObject entry = item.getAsJsonObject();
                counts.merge(entry.get("friendUserId").getAsString(), entry.get("receiveChatCount").getAsInt(), Integer::sum);
            }
            return null;
        });
    }

    public boolean isBlacklisted(String userId, String otherId) {
        Set<String> list = blacklists.get(userId);
        return list != null && list.contains(otherId);
    }
}
