/*
 * Part of the backend stand-in (see BackendServer): clubs: create, join, members, secretaries.
 * Endpoints of this area:
 * applyJoinClub, auditClub, auditClubMember, cancelClubSecretary, createClub, deleteClub,
 * deleteMember, exitClub, getClubAllMemberById, getClubBaseAvatars, getClubById, getClubMember,
 * getCreateClubIsSubIntegral, getHeClubs, getMyClubs, getNewClubs, getRichClubs, inviteFriend,
 * setClubSecretary, updateClub
 *
 * Roles: 1 owner, 2 secretary, 3 member (ClubRoles). A user's state in a club (memberStatus):
 * 1 applying, 2 member, 3 refused. Applications and invitations reach their receivers as
 * notifications of type 5 (Data.notify): action 6 an application (to the owner and the
 * secretaries), action 7 an invitation; their content is the JSON of ClubApplyNotifyBean /
 * ClubInviteNotifyBean, status 1 waiting, 2 handled. Creating a club costs a male user (sex 1,
 * the users the app asks getCreateClubIsSubIntegral for) createClubIntegral diamonds.
 * The preset avatars are the PNG files of stubs/server/club-avatars, served under their keys.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClubApi {

    /** A club as the server keeps it. */
    public static final class Club {
        public String clubId;
        public String ownerId;
        public String clubName;
        public String clubAvatar;
        public String introduce;
        public int giftRoseCount;
        public String giftTime;
        public int hide;
        public int hideMember;
        public long totalSendRose;
        public long createTime;
        /** userId -> {role, status}, in the order they came. */
        public final Map<String, int[]> members = new LinkedHashMap<>();
    }

    /** clubId -> club. */
    public final Map<String, Club> clubs = new ConcurrentHashMap<>();

    private final BackendServer server;

    ClubApi(BackendServer s) {
        server = s;
        // Whether creating a club costs diamonds: for a male user, when the settings name a cost.
        s.user("getCreateClubIsSubIntegral", c -> {
            JsonObject json = new JsonObject();
            json.addProperty("isSubIntegral", createCost(c.me) > 0);
            return json;
        });
        s.user("getClubBaseAvatars", c -> presetAvatars());
        s.user("createClub", c -> {
            String name = c.need("clubName").trim();
            if (name.length() > 20) throw ApiError.fail("社团名称最多20个字");
            String introduce = c.need("introduce");
            if (introduce.length() > 140) throw ApiError.fail("社团介绍最多140个字");
            Club club = new Club();
            club.clubAvatar = c.need("clubAvatar");
            club.giftRoseCount = giftRoseCount(c);
            club.giftTime = giftTime(c.need("giftTime"));
            long cost = createCost(c.me);
            synchronized (c.me) {
                if (c.me.integral < cost) throw new ApiError(402, "余额不足");
                c.me.integral -= cost;
            }
            club.clubId = c.data.newId();
            club.ownerId = c.me.userId;
            club.clubName = name;
            club.introduce = introduce;
            club.createTime = System.currentTimeMillis();
            club.members.put(c.me.userId, new int[]{1, 2});
            clubs.put(club.clubId, club);
            return club.clubId;
        });
        // The clubs the user is a member of, newest first.
        s.user("getMyClubs", c -> items(c, sorted(cl -> member(cl, c.me.userId), NEWEST)));
        // Another user's clubs: those they created (isMyCreate 1) or belong to; hidden ones only
        // for their members.
        s.user("getHeClubs", c -> {
            String userId = c.need("userId");
            boolean created = c.integer("isMyCreate", 0) == 1;
            return items(c, sorted(cl -> (created ? userId.equals(cl.ownerId) : member(cl, userId))
                    && visible(cl, c.me), NEWEST));
        });
        // The clubs that have given away the most roses, then those that give the most a day.
        s.user("getRichClubs", c -> items(c, sorted(cl -> visible(cl, c.me) && named(cl, c.str("clubName")),
                Comparator.comparingLong((Club cl) -> cl.totalSendRose).thenComparingInt(cl -> cl.giftRoseCount)
                        .reversed().thenComparing(NEWEST))));
        s.user("getNewClubs", c -> items(c, sorted(cl -> visible(cl, c.me) && named(cl, c.str("clubName")), NEWEST)));
        s.user("getClubById", c -> detail(needClub(c), c.me));
        s.user("getClubAllMemberById", c -> detail(needClub(c), c.me));
        // The members (ClubMember); isCheckClubMember 1: only for a member.
        s.user("getClubMember", c -> {
            Club club = needClub(c);
            if (c.integer("isCheckClubMember", 0) == 1 && !member(club, c.me.userId)) throw ApiError.fail("非该社团成员");
            return members(club);
        });
        s.user("applyJoinClub", c -> {
            Club club = needClub(c);
            String content = c.need("content");
            synchronized (club) {
                int[] state = club.members.get(c.me.userId);
                if (state != null && state[1] == 2) throw ApiError.fail("已是社团成员");
                if (state != null && state[1] == 1) throw ApiError.fail("已申请，请等待审核");
                club.members.put(c.me.userId, new int[]{3, 1});
            }
            JsonObject bean = notifyBean(club, 1);
            bean.addProperty("content", content);
            for (Map.Entry<String, int[]> e : snapshot(club)) {
                if (e.getValue()[1] == 2 && e.getValue()[0] <= 2) {
                    c.data.notify(e.getKey(), c.me, 5, 6, bean.toString());
                    s.imCloud.notice(e.getKey(), "userApplyJoinClub", ImCloud.fields("userId", c.me.userId, "nickname", c.me.nickname, "clubName", club.clubName));
                }
            }
            return null;
        });
        // The owner or a secretary answers an application: status 2 admits, 3 refuses.
        s.user("auditClubMember", c -> {
            Club club = needClub(c);
            needManager(club, c.me);
            String userId = c.need("memberUserId");
            int status = c.integer("status", 0);
            if (status != 2 && status != 3) throw ApiError.fail("参数错误 status");
            synchronized (club) {
                int[] state = club.members.get(userId);
                if (state == null || state[1] != 1) throw ApiError.fail("该申请已处理");
                state[0] = 3;
                state[1] = status;
            }
            handled(club.clubId, userId, 6);
            return null;
        });
        // An owner or a secretary invites friends: each gets an invitation (action 7).
        s.user("inviteFriend", c -> {
            Club club = needClub(c);
            needManager(club, c.me);
            List<String> userIds = c.list("userIds");
            if (userIds.isEmpty()) throw ApiError.fail("缺少参数 userIds");
            for (String userId : userIds) {
                c.data.needUser(userId);
                if (!c.data.areFriends(c.me.userId, userId)) throw ApiError.fail("只能邀请好友");
            }
            for (String userId : userIds) {
                if (!member(club, userId)) {
                    c.data.notify(userId, c.me, 5, 7, notifyBean(club, 1).toString());
                    s.imCloud.notice(userId, "inviteJoinClub", ImCloud.fields("clubId", club.clubId, "clubName", club.clubName, "clubOwnerUserId", club.ownerId));
                }
            }
            return null;
        });
        // The invited user answers an invitation: status 2 joins, 3 declines.
        s.user("auditClub", c -> {
            Data.Notification notification = c.data.notification(c.need("notifyId"));
            if (notification == null || !notification.userId.equals(c.me.userId) || notification.action != 7) {
                throw ApiError.fail("通知不存在");
            }
            JsonObject bean = BackendServer.parseObject(notification.content);
            if (bean.get("status").getAsInt() == 2) throw ApiError.fail("该邀请已处理");
            Club club = clubs.get(bean.get("clubId").getAsString());
            if (club == null) throw ApiError.fail("社团已解散");
            int status = c.integer("status", 0);
            if (status != 2 && status != 3) throw ApiError.fail("参数错误 status");
            if (status == 2) {
                synchronized (club) {
                    int[] state = club.members.get(c.me.userId);
                    if (state == null || state[1] != 2) club.members.put(c.me.userId, new int[]{3, 2});
                }
            }
            bean.addProperty("status", 2);
            notification.content = bean.toString();
            return null;
        });
        // The owner makes members secretaries.
        s.user("setClubSecretary", c -> {
            Club club = needClub(c);
            needOwner(club, c.me);
            List<String> userIds = c.list("userIds");
            if (userIds.isEmpty()) throw ApiError.fail("缺少参数 userIds");
            synchronized (club) {
                for (String userId : userIds) {
                    int[] state = club.members.get(userId);
                    if (state == null || state[1] != 2 || state[0] != 3) throw ApiError.fail("只能设置普通成员为秘书");
                }
                for (String userId : userIds) club.members.get(userId)[0] = 2;
            }
            return null;
        });
        s.user("cancelClubSecretary", c -> {
            Club club = needClub(c);
            needOwner(club, c.me);
            synchronized (club) {
                int[] state = club.members.get(c.need("userId"));
                if (state == null || state[1] != 2 || state[0] != 2) throw ApiError.fail("该成员不是秘书");
                state[0] = 3;
            }
            return null;
        });
        // The owner removes anyone but themself; a secretary removes plain members.
        s.user("deleteMember", c -> {
            Club club = needClub(c);
            int myRole = needManager(club, c.me);
            String userId = c.need("userId");
            synchronized (club) {
                int[] state = club.members.get(userId);
                if (state == null || state[1] != 2) throw ApiError.fail("该用户不是社团成员");
                if (state[0] <= myRole) throw ApiError.fail("没有权限移除该成员");
                club.members.remove(userId);
            }
            return null;
        });
        // A member leaves; the owner disbands instead.
        s.user("exitClub", c -> {
            Club club = needClub(c);
            synchronized (club) {
                int[] state = club.members.get(c.me.userId);
                if (state == null || state[1] != 2) throw ApiError.fail("非该社团成员");
                if (state[0] == 1) throw ApiError.fail("社长不能退出社团");
                club.members.remove(c.me.userId);
            }
            return null;
        });
        s.user("deleteClub", c -> {
            Club club = needClub(c);
            needOwner(club, c.me);
            clubs.remove(club.clubId);
            return null;
        });
        // Only the keys sent change: name, avatar and introduction by the owner or a secretary;
        // the daily roses, their time and the switches by the owner.
        s.user("updateClub", c -> {
            Club club = needClub(c);
            int role = needManager(club, c.me);
            boolean ownerOnly = c.has("giftRoseCount") || c.has("giftTime") || c.has("hide") || c.has("hideMember");
            if (ownerOnly && role != 1) throw ApiError.fail("只有社长可以修改");
            if (c.has("clubName")) {
                String name = c.need("clubName").trim();
                if (name.length() > 20) throw ApiError.fail("社团名称最多20个字");
                club.clubName = name;
            }
            if (c.has("introduce")) {
                String introduce = c.need("introduce");
                if (introduce.length() > 140) throw ApiError.fail("社团介绍最多140个字");
                club.introduce = introduce;
            }
            if (c.has("clubAvatar")) club.clubAvatar = c.need("clubAvatar");
            if (c.has("giftRoseCount")) club.giftRoseCount = giftRoseCount(c);
            if (c.has("giftTime")) club.giftTime = giftTime(c.str("giftTime"));
            if (c.has("hide")) club.hide = c.integer("hide", 0) == 1 ? 1 : 0;
            if (c.has("hideMember")) club.hideMember = c.integer("hideMember", 0) == 1 ? 1 : 0;
            return null;
        });
    }

    private static final Comparator<Club> NEWEST = Comparator.comparingLong((Club cl) -> cl.createTime).reversed()
            .thenComparing(cl -> Long.parseLong(cl.clubId), Comparator.reverseOrder());

    private long createCost(User user) {
        JsonObject config = server.config.getAsJsonObject("getConfig");
        return user.sex == 1 && config.has("createClubIntegral") ? config.get("createClubIntegral").getAsLong() : 0;
    }

    /** The daily roses a member gets: at least the smallest of clubEverydayIntegrals. */
    private int giftRoseCount(Call c) throws ApiError {
        int count = c.integer("giftRoseCount", -1);
        int min = Integer.MAX_VALUE;
        for (String value : server.config.getAsJsonObject("getConfig").get("clubEverydayIntegrals").getAsString().split(",")) {
            min = Math.min(min, Integer.parseInt(value.trim()));
        }
        if (count < min) throw ApiError.fail("每日红包金额至少" + min);
        return count;
    }

    private static String giftTime(String time) throws ApiError {
        if (time == null || !time.matches("([01]\\d|2[0-3]):[0-5]\\d")) throw ApiError.fail("红包时间格式错误");
        return time;
    }

    private JsonArray presetAvatars() throws Exception {
        File dir = new File(new File(System.getProperty("lorvoro.server.config", "stubs/server/config.json"))
                .getAbsoluteFile().getParentFile(), "club-avatars");
        String[] names = dir.list((d, name) -> name.endsWith(".png"));
        JsonArray out = new JsonArray();
        if (names == null) return out;
        Arrays.sort(names);
        for (String name : names) {
            String key = "club-avatar-" + name;
            server.media.files.computeIfAbsent(key, k -> read(new File(dir, name)));
            JsonObject avatar = new JsonObject();
            avatar.addProperty("id", name.substring(0, name.length() - 4));
            avatar.addProperty("picUrl", key);
            out.add(avatar);
        }
        return out;
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Club needClub(Call c) throws ApiError {
        Club club = clubs.get(c.need("clubId"));
        if (club == null) throw ApiError.fail("社团不存在");
        return club;
    }

    /** The user's role when they are the owner or a secretary, else code 400. */
    private static int needManager(Club club, User user) throws ApiError {
        int[] state = club.members.get(user.userId);
        if (state == null || state[1] != 2) throw ApiError.fail("非该社团成员");
        if (state[0] > 2) throw ApiError.fail("没有权限");
        return state[0];
    }

    private static void needOwner(Club club, User user) throws ApiError {
        if (!user.userId.equals(club.ownerId)) throw ApiError.fail("只有社长可以操作");
    }

    private static boolean member(Club club, String userId) {
        int[] state = club.members.get(userId);
        return state != null && state[1] == 2;
    }

    private static boolean visible(Club club, User viewer) {
        return club.hide == 0 || member(club, viewer.userId);
    }

    private static boolean named(Club club, String name) {
        return name == null || name.trim().isEmpty() || club.clubName.contains(name.trim());
    }

    static List<Map.Entry<String, int[]>> snapshot(Club club) {
        synchronized (club) {
            return new ArrayList<>(club.members.entrySet());
        }
    }

    private List<Club> sorted(java.util.function.Predicate<Club> filter, Comparator<Club> order) {
        List<Club> out = new ArrayList<>();
        for (Club club : clubs.values()) if (filter.test(club)) out.add(club);
        out.sort(order);
        return out;
    }

    /** The clubs the user is in, as another user's info panel lists them. */
    List<JsonObject> clubsOf(Call c, String userId) {
        return items(c, sorted(cl -> member(cl, userId) && visible(cl, c.me), NEWEST));
    }

    /** A page of clubs as ClubItem. */
    private List<JsonObject> items(Call c, List<Club> all) {
        List<JsonObject> out = new ArrayList<>();
        for (Club club : c.page(all)) {
            JsonObject item = base(club);
            item.addProperty("rongyunGroupId", "club-" + club.clubId);
            item.addProperty("createTime", club.createTime);
            out.add(item);
        }
        return out;
    }

    private JsonObject base(Club club) {
        User owner = server.data.user(club.ownerId);
        JsonObject json = new JsonObject();
        json.addProperty("clubId", club.clubId);
        json.addProperty("clubName", club.clubName);
        // The club's group chat on the IM stand-in (Clubs.generateRongCouldId).
        json.addProperty("rongCloudId", "club-" + club.clubId);
        json.addProperty("clubAvatar", club.clubAvatar);
        json.addProperty("introduce", club.introduce);
        json.addProperty("giftRoseCount", club.giftRoseCount);
        json.addProperty("giftTime", club.giftTime);
        json.addProperty("totalSendRose", club.totalSendRose);
        json.addProperty("hide", club.hide);
        json.addProperty("hideMember", club.hideMember);
        json.addProperty("userId", club.ownerId);
        json.addProperty("nickname", owner == null ? null : owner.nickname);
        json.addProperty("avatar", owner == null ? null : owner.avatar);
        json.addProperty("cityName", owner == null ? null : owner.cityName);
        return json;
    }

    /** ClubDetail as the viewer sees it: their own memberStatus and memberRole, and the members. */
    private JsonObject detail(Club club, User viewer) {
        JsonObject json = base(club);
        int[] state;
        synchronized (club) {
            state = club.members.get(viewer.userId);
        }
        json.addProperty("memberStatus", state == null ? 0 : state[1]);
        json.addProperty("memberRole", state == null || state[1] != 2 ? 0 : state[0]);
        json.add("memberAvatars", members(club));
        return json;
    }

    private JsonArray members(Club club) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, int[]> e : snapshot(club)) {
            User user = server.data.user(e.getKey());
            if (e.getValue()[1] != 2 || user == null) continue;
            JsonObject member = new JsonObject();
            member.addProperty("userId", user.userId);
            member.addProperty("nickname", user.nickname);
            member.addProperty("avatar", user.avatar);
            member.addProperty("sex", user.sex);
            member.addProperty("role", e.getValue()[0]);
            out.add(member);
        }
        return out;
    }

    private static JsonObject notifyBean(Club club, int status) {
        JsonObject bean = new JsonObject();
        bean.addProperty("status", status);
        bean.addProperty("clubId", club.clubId);
        bean.addProperty("clubName", club.clubName);
        bean.addProperty("clubAvatar", club.clubAvatar);
        return bean;
    }

    /** Marks the notifications about one user's application to a club as handled. */
    private void handled(String clubId, String fromUserId, int action) {
        for (Data.Notification n : server.data.notifications) {
            if (n.type != 5 || n.action != action || !fromUserId.equals(n.fromUserId)) continue;
            JsonObject bean = BackendServer.parseObject(n.content);
            if (clubId.equals(bean.get("clubId").getAsString())) {
                bean.addProperty("status", 2);
                n.content = bean.toString();
            }
        }
    }

    /** Test hook: a club the user owns, as createClub makes it (no cost taken). */
    public String addClub(User owner, String name, String giftTime) {
        Club club = new Club();
        club.clubId = server.data.newId();
        club.ownerId = owner.userId;
        club.clubName = name;
        club.clubAvatar = "club-avatar-1.png";
        club.introduce = name + "的介绍";
        club.giftRoseCount = 5;
        club.giftTime = giftTime;
        club.createTime = System.currentTimeMillis();
        club.members.put(owner.userId, new int[]{1, 2});
        clubs.put(club.clubId, club);
        return club.clubId;
    }

    /** Test hook: makes the user a member of the club with the role (2 secretary, 3 member). */
    public void addMember(String clubId, User user, int role) {
        Club club = clubs.get(clubId);
        synchronized (club) {
            club.members.put(user.userId, new int[]{role, 2});
        }
    }

    /** Test hook: the ids of a club's members with the given role (1, 2 or 3). */
    public List<String> membersWithRole(String clubId, int role) {
        List<String> out = new ArrayList<>();
        Club club = clubs.get(clubId);
        if (club != null) {
            for (Map.Entry<String, int[]> e : snapshot(club)) {
                if (e.getValue()[1] == 2 && e.getValue()[0] == role) out.add(e.getKey());
            }
        }
        return out;
    }
}
