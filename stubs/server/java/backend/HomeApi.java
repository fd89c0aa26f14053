/*
 * Part of the backend stand-in (see BackendServer): settings (config.json), VIP switches, app
 * version, daily star, home lists, search, friends, notifications, ranks.
 * Endpoints of this area:
 * clearNotify, getAppVersionUpdateInfo, getCityList, getConfig,
 * getMyFriends, getTodayStarUser, getUserNotifys, getVipPermissionOns
 * (the home tabs, ranks and invites: HomeTabsApi)
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Registers its endpoints with the server in the constructor, so they exist only once a
 * BackendServer has built it. Settings, VIP switches and app versions are read straight from the
 * server's loaded config. Notifications, friends and the star user come from the shared Data, and
 * the handlers registered through user act for c.me.
 */
public final class HomeApi {

    HomeApi(BackendServer s) {
        // The settings the app's ServerConfigParser reads.
        s.open("getConfig", c -> s.config.get("getConfig"));
        // The switches of UserPermissionChecker: 1 = the action needs VIP.
        s.open("getVipPermissionOns", c -> s.config.get("vipPermissionOns"));
        // The newest version for the asking platform; none gives no data.
        s.open("getAppVersionUpdateInfo", c -> {
            for (JsonElement e : s.config.getAsJsonArray("appVersions")) {
                JsonObject version = e.getAsJsonObject();
                if (version.get("platform").getAsString().equals(c.str("platform"))) return version;
            }
            return null;
        });
        s.user("getUserNotifys", HomeApi::notifys);
        // Removes the user's notifications of one type (0: all).
        s.user("clearNotify", c -> {
            int type = c.integer("type", 0);
            c.data.notifications.removeIf(n -> n.userId.equals(c.me.userId) && (type == 0 || n.type == type));
            return null;
        });
        s.user("getMyFriends", HomeApi::friends);
        // The valid user with the most charm, with the charm as the score; none gives no data.
        s.user("getTodayStarUser", c -> {
            User star = null;
            for (User u : c.data.allUsers()) {
                if (u.status == 1 && (star == null || HomeTabsApi.charm(u) > HomeTabsApi.charm(star))) star = u;
            }
            if (star == null) return null;
            JsonObject json = c.data.profile(star, c.me);
            json.addProperty("score", star.charm);
            return json;
        });
    }

    // (written with the clubs, whose jobs need them first)
    // The user's notifications of one type (0: all), newest first (NotificationItem).
    private static Object notifys(Call c) {
        int type = c.integer("type", 0);
        java.util.List<Data.Notification> mine = new java.util.ArrayList<>();
        for (Data.Notification n : c.data.notifications) {
            if (n.userId.equals(c.me.userId) && (type == 0 || n.type == type)) mine.add(0, n);
        }
        return c.page(mine);
    }

    // The user's friends (FriendBean).
    private static Object friends(Call c) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (String id : c.data.friendsOf(c.me.userId)) {
            User friend = c.data.user(id);
            if (friend == null) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("friendUserId", friend.userId);
            bean.addProperty("friendNickname", friend.nickname);
            bean.addProperty("friendAvatar", friend.avatar);
            bean.addProperty("friendCityName", friend.cityName);
            out.add(bean);
        }
        return out;
    }
}
