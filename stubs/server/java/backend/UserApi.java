/*
 * Part of the backend stand-in (see BackendServer): profiles, growth, recommendations, friend
 * requests.
 * Endpoints of this area:
 * addFriends, addRecomendUsersToFriend, getCheckHeUserPermissionMoney, getMyUserDetail,
 * getOtherUserGrowthInfo, getRecommendList, getUserDetail, getUserGrowthInfo, getUserOtherInfo,
 * getVipLevelMoneyRe, savePhotos, updateUserInfo
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

public final class UserApi {

    private final BackendServer server;

    UserApi(BackendServer s) {
        server = s;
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
            // The moment photos, clubs and tasks of a user, for the profile's info panel.
        s.user("getUserOtherInfo", c -> otherInfo(c, c.data.needUser(c.need("userId"))));
        // The user's own fields, as UserProfileActivity saves them; only the keys sent change.
        s.user("updateUserInfo", c -> {
            User me = c.me;
            if (c.has("nickname")) {
                String nickname = c.need("nickname").trim();
                if (nickname.length() > 10) throw ApiError.fail("昵称最多10个字");
                me.nickname = nickname;
            }
            if (c.has("avatar")) me.avatar = c.str("avatar");
            if (c.has("signature")) me.signature = c.str("signature");
            if (c.has("tags")) me.tags = c.str("tags");
            if (c.has("birthday")) setBirthday(me, c.str("birthday"));
            if (c.has("coverVideo")) {
                me.coverVideo = c.str("coverVideo");
                me.coverVideoStatus = 1;
            }
            if (c.has("height")) me.height = c.integer("height", me.height);
            if (c.has("weight")) me.weight = c.integer("weight", me.weight);
            if (c.has("job")) me.job = c.str("job");
            if (c.has("jobId")) me.jobId = c.str("jobId");
            if (c.has("income")) me.income = (long) c.number("income", me.income);
            if (c.has("isHideSchool")) me.isHideSchool = c.integer("isHideSchool", 0) == 1 ? 1 : 0;
            return null;
        });
        // The photo wall in the order given (at most 6); the first photo is the avatar.
        s.user("savePhotos", c -> {
            JsonElement photos = c.get("photos");
            if (photos == null || !photos.isJsonArray()) throw ApiError.fail("缺少参数 photos");
            if (photos.getAsJsonArray().size() > 6) throw ApiError.fail("最多6张照片");
            List<JsonObject> list = new ArrayList<>();
            int sort = 0;
            for (JsonElement e : photos.getAsJsonArray()) {
                JsonObject photo = e.getAsJsonObject().deepCopy();
                if (!photo.has("url")) throw ApiError.fail("照片缺少地址");
                if (!photo.has("photoId") || photo.get("photoId").isJsonNull()) photo.addProperty("photoId", c.data.newId());
                if (!photo.has("type")) photo.addProperty("type", 1);
                // no reviewer here: a saved photo is shown
                photo.addProperty("status", 1);
                photo.addProperty("sort", sort++);
                list.add(photo);
            }
            c.me.photos = list;
            if (!list.isEmpty()) c.me.avatar = list.get(0).get("url").getAsString();
            return null;
        });
        // A friend request with a gift; the gift's diamonds leave the sender's balance.
        s.user("addFriends", c -> {
            User to = c.data.needUser(c.need("userId"));
            if (to.userId.equals(c.me.userId)) throw ApiError.fail("不能添加自己为好友");
            if (c.data.areFriends(c.me.userId, to.userId)) throw ApiError.fail("你们已经是好友了");
            int count = Math.max(1, c.integer("giftCount", 1));
            JsonObject gift = gift(s, c.need("giftId"));
            long cost = gift.get("integral").getAsLong() * count;
            charge(c.me, cost);
            Data.FriendRequest request = c.data.addFriendRequest(c.me, to, c.str("applyDesc"));
            s.imCloud.friendNotice(to.userId, "addFriendWaitAudit", c.me);
            request.giftId = gift.get("giftId").getAsString();
            request.giftCount = count;
            request.isRank = c.integer("isRank", 0);
            to.giftCount += count;
            s.wallet.record(c.me, 19, 1, String.valueOf(cost), to, gift.get("icon").getAsString(), String.valueOf(count));
            return null;
        });
        // Valid users with an avatar, of the other sex, not yet friends and with no waiting request
        // from me.
        s.user("getRecommendList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (User u : c.data.allUsers()) {
                if (u.status != 1 || u.avatar == null || u.userId.equals(c.me.userId) || (c.me.sex != 0 && u.sex == c.me.sex)) continue;
                if (c.data.areFriends(c.me.userId, u.userId) || c.data.hasWaitingRequest(c.me.userId, u.userId)) continue;
                out.add(c.data.profile(u, c.me));
                if (out.size() == 20) break;
            }
            return out;
        });
        // Friend requests to the picked users at once, for recommendGiftIntegral diamonds in all.
        s.user("addRecomendUsersToFriend", c -> {
            List<User> users = new ArrayList<>();
            for (String id : c.list("userIds")) {
                User u = c.data.needUser(id);
                if (!u.userId.equals(c.me.userId) && !c.data.areFriends(c.me.userId, u.userId)) users.add(u);
            }
            if (users.isEmpty()) throw ApiError.fail("请选择用户");
            charge(c.me, configLong(s, "recommendGiftIntegral"));
            for (User u : users) {
                c.data.addFriendRequest(c.me, u, "心动").isRank = 1;
                s.imCloud.friendNotice(u.userId, "addFriendWaitAudit", c.me);
            }
            return null;
        });
        // The paid amount each VIP level needs, level 0 first.
        s.open("getVipLevelMoneyRe", c -> s.config.get("vipLevelMoneyRe"));
        // The own growth: paid amount and level, charm and what the next charm level needs.
        s.user("getUserGrowthInfo", c -> {
            User me = c.me;
            JsonObject json = new JsonObject();
            json.addProperty("userId", me.userId);
            json.addProperty("nickname", me.nickname);
            json.addProperty("avatar", me.avatar);
            json.addProperty("sex", me.sex);
            json.addProperty("charm", number(me.charm));
            json.addProperty("charmLevel", me.charmLevel);
            json.addProperty("upgradeCharm", upgradeCharm(s, number(me.charm)));
            json.addProperty("payMoney", money(me.payMoney));
            json.addProperty("vipLevel", me.vipLevel);
            json.addProperty("friendCount", c.data.friendsOf(me.userId).size());
            json.addProperty("homeCheckCount", (int) number(me.homeCheckCount));
            // the rates are sent as 0.5 + rate; the stand-in keeps no login or chat statistics
            json.addProperty("loginRate", 0.5);
            json.addProperty("chatRage", 0.5);
            json.add("weekCharms", new JsonArray());
            return json;
        });
        // Another user's charm level, and which share of the users of that sex it passes.
        s.user("getOtherUserGrowthInfo", c -> {
            User u = c.data.needUser(c.need("userId"));
            int same = 0, below = 0;
            for (User other : c.data.allUsers()) {
                if (other.sex != u.sex || other == u) continue;
                same++;
                double mine = u.sex == 1 ? u.payMoney : number(u.charm);
                double theirs = u.sex == 1 ? other.payMoney : number(other.charm);
                if (theirs < mine) below++;
            }
            JsonObject json = new JsonObject();
            json.addProperty("charmLevel", u.charmLevel);
            json.addProperty("sex", u.sex);
            json.addProperty("surpassScale", same == 0 ? 0 : (double) below / same);
            String women = s.config.getAsJsonObject("getConfig").get("womanCharmLevelScores").getAsString();
            json.addProperty("womenGrowthInfo", women.substring(women.indexOf(',') + 1));
            json.addProperty("manGrowthInfo", s.config.getAsJsonObject("getConfig").get("manCharmLevelPayMoneyRe").getAsString());
            json.addProperty("growthInfoTips", s.config.get("growthInfoTips").getAsString());
            return json;
        });
    }

    // The moments, clubs and tasks of a user: their areas keep none yet, so the lists are empty.
    private static JsonObject otherInfo(Call c, User user) {
        BackendServer s = c.server;
        JsonObject json = new JsonObject();
        JsonArray photos = s.circle.photos(user.userId);
        json.addProperty("momentImgsCount", photos.size());
        json.add("momentImgs", photos);
        json.add("clubs", BackendServer.GSON.toJsonTree(s.club.clubsOf(c, user.userId)));
        json.add("tasks", BackendServer.GSON.toJsonTree(s.journeyTask.tasksOf(c, user.userId)));
        return json;
    }

    /** After a paid order (WalletApi.markPaid; tests too): the paid total, and the VIP and charm levels it reaches. */
    public void paid(User user, double money) {
        user.payMoney += money;
        int level = 0;
        for (JsonElement e : server.config.getAsJsonArray("vipLevelMoneyRe")) {
            JsonObject row = e.getAsJsonObject();
            if (user.payMoney >= row.get("payMoney").getAsDouble()) level = row.get("vipLevel").getAsInt();
        }
        user.vipLevel = level;
        if (user.sex == 1) {
            // "0,100,1000": below 100 the first level, from 100 the second, from 1000 the third
            String[] steps = server.config.getAsJsonObject("getConfig").get("manCharmLevelPayMoneyRe").getAsString().split(",");
            int charmLevel = user.payMoney > 0 ? 1 : 0;
            for (int i = 1; i < steps.length; i++) {
                if (user.payMoney >= Double.parseDouble(steps[i].trim())) charmLevel = i + 1;
            }
            user.charmLevel = charmLevel;
        }
    }

    private static JsonObject gift(BackendServer s, String giftId) throws ApiError {
        for (JsonElement e : s.config.getAsJsonObject("getConfig").getAsJsonArray("gifts")) {
            if (e.getAsJsonObject().get("giftId").getAsString().equals(giftId)) return e.getAsJsonObject();
        }
        throw ApiError.fail("礼物不存在");
    }

    /** Takes diamonds from the user's balance, or code 402. */
    static void charge(User user, long integral) throws ApiError {
        if (user.integral < integral) throw new ApiError(402, "钻石余额不足");
        user.integral -= integral;
        user.consumeIntegral += integral;
    }

    private static long configLong(BackendServer s, String key) {
        return s.config.getAsJsonObject("getConfig").get(key).getAsLong();
    }

    /** What the next women's charm level needs beyond the charm, 0 at the top. */
    private static double upgradeCharm(BackendServer s, double charm) {
        for (String step : s.config.getAsJsonObject("getConfig").get("womanCharmLevelScores").getAsString().split(",")) {
            double score = Double.parseDouble(step.trim());
            if (score > charm) return score - charm;
        }
        return 0;
    }

    private static void setBirthday(User user, String birthday) throws ApiError {
        LocalDate date;
        try {
            date = LocalDate.parse(birthday);
        } catch (RuntimeException e) {
            throw ApiError.fail("生日格式不对");
        }
        user.birthday = birthday;
        user.age = Period.between(date, LocalDate.now()).getYears();
        user.constellation = constellation(date.getMonthValue(), date.getDayOfMonth());
    }

    private static String constellation(int month, int day) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return day < starts[month - 1] ? names[month - 1] : names[month];
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
