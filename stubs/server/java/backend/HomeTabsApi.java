/*
 * Part of the backend stand-in (see BackendServer): the home tabs' user lists, search and friend
 * requests. Endpoints of this file: getUserList, dailyQualityUser, searchUser, getNewFriends, auditFriends.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class HomeTabsApi {

    HomeTabsApi(BackendServer s) {
        // searchType 1 nearby (nearest first), 2 recommend (most charm first), 3 new users (newest first);
        // sex 0 = any; distance bounds in km.
        s.user("getUserList", c -> {
            int type = c.integer("searchType", 2);
            List<User> users = others(c, c.integer("sex", 0));
            double min = c.number("minDistance", -1), max = c.number("maxDistance", -1);
            if (min >= 0 || max >= 0) {
                users.removeIf(u -> {
                    double km = distance(c, u) / 1000.0;
                    return (min >= 0 && km < min) || (max >= 0 && km > max);
                });
            }
            String cityId = c.str("cityId");
            if (cityId != null) users.removeIf(u -> !cityId.equals(u.cityId));
            if (type == 1) users.sort(Comparator.comparingLong(u -> distance(c, u)));
            else if (type == 3) users.sort(Comparator.comparingLong((User u) -> Long.parseLong(u.userId)).reversed());
            else users.sort(Comparator.comparingDouble((User u) -> charm(u)).reversed());
            return beans(c, c.page(users));
        });
        // The day's picks: the users of the other gender with the most charm, at most 20.
        s.user("dailyQualityUser", c -> {
            List<User> users = others(c, c.me.sex == 1 ? 2 : c.me.sex == 2 ? 1 : 0);
            users.sort(Comparator.comparingDouble((User u) -> charm(u)).reversed());
            return beans(c, users.subList(0, Math.min(20, users.size())));
        });
        // Users whose nickname holds the keyword.
        s.user("searchUser", c -> {
            String keyword = c.need("nickname");
            List<User> users = others(c, 0);
            users.removeIf(u -> u.nickname == null || !u.nickname.contains(keyword));
            return beans(c, c.page(users));
        });
        // The requests the user has received (FriendBean), newest first; status 0 waiting, 2 agreed, 3 refused.
        s.user("getNewFriends", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (Data.FriendRequest r : c.data.requestsTo(c.me.userId)) {
                User from = c.data.user(r.fromId);
                if (from == null) continue;
                JsonObject bean = new JsonObject();
                bean.addProperty("friendUserId", from.userId);
                bean.addProperty("friendNickname", from.nickname);
                bean.addProperty("friendAvatar", from.avatar);
                bean.addProperty("friendCityName", from.cityName);
                bean.addProperty("friendGiftCount", r.giftCount);
                bean.addProperty("applyDesc", r.applyDesc);
                bean.addProperty("status", r.status);
                out.add(bean);
            }
            return out;
        });
        // Answers the waiting request of userId: status 2 agrees (they become friends), 3 refuses.
        s.user("auditFriends", c -> {
            String from = c.need("userId");
            int status = c.integer("status", 0);
            if (status != 2 && status != 3) throw ApiError.fail("参数错误");
            for (Data.FriendRequest r : c.data.requestsTo(c.me.userId)) {
                if (r.status == 0 && r.fromId.equals(from)) {
                    r.status = status;
                    if (status == 2) c.data.makeFriends(from, c.me.userId);
                    return null;
                }
            }
            throw ApiError.fail("申请不存在");
        });
    }

    /** The valid users other than the caller, of one sex (0: any). */
    private static List<User> others(Call c, int sex) {
        List<User> out = new ArrayList<>();
        for (User u : c.data.allUsers()) {
            if (u.status == 1 && !u.userId.equals(c.me.userId) && (sex == 0 || u.sex == sex)) out.add(u);
        }
        return out;
    }

    private static long distance(Call c, User u) {
        return Data.distance(c.number("latitude", 0), c.number("longitude", 0), u.latitude, u.longitude);
    }

    private static List<JsonObject> beans(Call c, List<User> users) {
        List<JsonObject> out = new ArrayList<>();
        for (User u : users) {
            JsonObject json = c.data.profile(u, c.me);
            json.addProperty("distance", distance(c, u));
            out.add(json);
        }
        return out;
    }

    private static double charm(User u) {
        try {
            return Double.parseDouble(u.charm);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
