/*
 * Part of the backend stand-in (see BackendServer): settings (config.json), VIP switches, app
 * version, daily star, home lists, search, friends, notifications, ranks.
 * Endpoints of this area:
 * auditFriends, clearNotify, dailyQualityUser, getAppVersionUpdateInfo, getCityList, getConfig,
 * getMyFriends, getNewFriends, getTodayCharmUserList, getTodayRichUserList, getTodayStarUser,
 * getUserList, getUserNotifys, getVipPermissionOns, searchUser
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        // The valid user with the most charm, with the charm as the score; none gives no data.
        s.user("getTodayStarUser", c -> {
            User star = null;
            for (User u : c.data.allUsers()) {
                if (u.status == 1 && (star == null || charm(u) > charm(star))) star = u;
            }
            if (star == null) return null;
            JsonObject json = c.data.profile(star, c.me);
            json.addProperty("score", star.charm);
            return json;
        });
    }

    private static double charm(User u) {
        try {
            return Double.parseDouble(u.charm);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
