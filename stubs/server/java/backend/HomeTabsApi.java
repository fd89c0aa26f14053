/*
 * Part of the backend stand-in (see BackendServer): the home tabs' user lists, search and friend
 * requests, ranks and invites. Endpoints of this file: getUserList, dailyQualityUser, searchUser, getNewFriends,
 * auditFriends, getTodayCharmUserList, getTodayRichUserList, getMyInviter, getInviteFriends, getInviteFriendUrl.
 * An invite link is this server's URL with the inviter's id; the page behind it (outside the app) is not served,
 * so who invited whom is set by a test through invited(inviter, user).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers its endpoints in the constructor. The user lists keep the valid users other than the
 * caller and sort them before paging: by distance from the latitude and longitude the call sends,
 * by id for the newest, or by charm. Charm is parsed from a string, and a value that cannot be
 * parsed counts as 0. Friend requests are read and answered in the shared Data, and agreeing to
 * one makes both users friends and sends a notice through imCloud. Invite links live only in the
 * inviters map, which the invited test hook fills. The bonus is the sum of the invitees' payMoney
 * times the config's inviteBonusScale, and an invitee counts as logged in if they hold any token.
 */
public final class HomeTabsApi {

    /** userId -> the id of the user who invited them. */
    final Map<String, String> inviters = new ConcurrentHashMap<>();

    /** Test hook: the user registered through the inviter's link. */
    public void invited(User inviter, User user) {
        inviters.put(user.userId, inviter.userId);
    }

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
        // The requests the user has received (FriendBean), newest first; status 1 waiting, 2 agreed, 3 refused.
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
                bean.addProperty("friendGiftIcon", giftIcon(s, r.giftId));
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
                if (r.status == 1 && r.fromId.equals(from)) {
                    r.status = status;
                    if (status == 2) {
                        c.data.makeFriends(from, c.me.userId);
                        s.imCloud.friendNotice(from, "addFriendPassAudit", c.me);
                    }
                    return null;
                }
            }
            throw ApiError.fail("申请不存在");
        });
        // The day's ranks (UserRankBean): charm for the charm list, the money of paid orders for the rich one.
        s.user("getTodayCharmUserList", c -> rank(c, u -> charm(u)));
        s.user("getTodayRichUserList", c -> rank(c, u -> u.payMoney));
        // The bonus earned from the recharges of the users one invited, and one's own inviter (InviteBean).
        s.user("getMyInviter", c -> {
            double paid = 0;
            for (Map.Entry<String, String> e : inviters.entrySet()) {
                User invitee = c.data.user(e.getKey());
                if (invitee != null && e.getValue().equals(c.me.userId)) paid += invitee.payMoney;
            }
            double scale = s.config.getAsJsonObject("getConfig").get("inviteBonusScale").getAsDouble();
            JsonObject bean = new JsonObject();
            bean.addProperty("inviteBonus", String.format(java.util.Locale.ROOT, "%.2f", paid * scale));
            User parent = c.data.user(inviters.get(c.me.userId));
            if (parent != null) {
                bean.addProperty("parentUserId", parent.userId);
                bean.addProperty("parentNickname", parent.nickname);
                bean.addProperty("parentAvatar", parent.avatar);
            }
            return bean;
        });
        // The users one invited: type 1 those who have logged in, 2 those who have not yet.
        s.user("getInviteFriends", c -> {
            boolean loggedIn = c.integer("type", 1) == 1;
            List<User> users = new ArrayList<>();
            for (Map.Entry<String, String> e : inviters.entrySet()) {
                User invitee = c.data.user(e.getKey());
                if (invitee != null && e.getValue().equals(c.me.userId)
                        && c.data.tokens.containsValue(invitee.userId) == loggedIn) users.add(invitee);
            }
            users.sort(Comparator.comparingLong((User u) -> Long.parseLong(u.userId)).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (User u : c.page(users)) out.add(c.data.profile(u, c.me));
            return out;
        });
        s.user("getInviteFriendUrl", c -> s.url() + "invite?inviterId=" + c.me.userId);
    }

    private static List<JsonObject> rank(Call c, java.util.function.ToDoubleFunction<User> figure) {
        List<User> users = new ArrayList<>();
        for (User u : c.data.allUsers()) {
            if (u.status == 1 && figure.applyAsDouble(u) > 0) users.add(u);
        }
        users.sort(Comparator.comparingDouble(figure).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (User u : c.page(users)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("userId", u.userId);
            bean.addProperty("nickname", u.nickname);
            bean.addProperty("avatar", u.avatar);
            bean.addProperty("hideIdentity", 0);
            double score = figure.applyAsDouble(u);
            bean.addProperty("score", score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score));
            out.add(bean);
        }
        return out;
    }

    private static String giftIcon(BackendServer s, String giftId) {
        for (com.google.gson.JsonElement e : s.config.getAsJsonObject("getConfig").getAsJsonArray("gifts")) {
            JsonObject gift = e.getAsJsonObject();
            if (gift.get("giftId").getAsString().equals(giftId)) return gift.get("icon").getAsString();
        }
        return null;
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

    static double charm(User u) {
        try {
            return Double.parseDouble(u.charm);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
