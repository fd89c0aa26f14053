/*
 * Part of the backend stand-in (see BackendServer): the data that several areas share, in
 * memory. An area keeps what only it uses in its own class.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the in-memory state that the endpoint classes share: users keyed by id, login tokens
 * mapped to user ids, pending SMS codes, friend requests, notifications and a friend graph kept on
 * both sides. Users, requests and notifications all take their ids from one counter that starts
 * above 10000. These ids are numeric strings that grow with creation order, which HomeTabsApi
 * relies on when it parses userId to list the newest first. The collections are concurrent, so
 * handlers can read them while others write. A lookup by mobile or by notification id is a linear
 * scan. A token is removed only by logout, so one user may hold several tokens at once.
 */
public final class Data {

    private final AtomicLong ids = new AtomicLong(10000);
    private final SecureRandom random = new SecureRandom();

    /** userId -> user. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** login token -> userId. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** mobile -> the last SMS code sent to it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Friend requests, oldest first. */
    public final List<FriendRequest> friendRequests = new CopyOnWriteArrayList<>();
    /** Notifications (NotificationItem), oldest first; getUserNotifys lists a user's. */
    public final List<Notification> notifications = new CopyOnWriteArrayList<>();
    /** userId -> the ids of the user's friends (both sides hold each other). */
    public final Map<String, Set<String>> friends = new ConcurrentHashMap<>();

    /** A new id, unique in this server. */
    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Adds a user with a new id; the account is valid (status 1). */
    public synchronized User addUser(String mobile, String nickname, int sex) {
        User user = new User();
        user.userId = newId();
        user.mobile = mobile;
        user.nickname = nickname;
        user.sex = sex;
        user.status = 1;
        users.put(user.userId, user);
        return user;
    }

    public User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public User userByMobile(String mobile) {
        if (mobile == null) return null;
        for (User user : users.values()) {
            if (mobile.equals(user.mobile)) return user;
        }
        return null;
    }

    /** The user, or code 400 "用户不存在". */
    public User needUser(String userId) throws ApiError {
        User user = user(userId);
        if (user == null) throw ApiError.fail("用户不存在");
        return user;
    }

    /** Logs the user in: a new token, which the app then sends in its {@code token} header. */
    public String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        return token;
    }

    public void logout(String token) {
        if (token != null) tokens.remove(token);
    }

    public User userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    /** Makes a 4-digit code for the mobile and "sends" it: printed to the log. */
    public String sendSmsCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        BackendServer.log("SMS to " + mobile + ": " + code);
        return code;
    }

    /** Whether the code is the last one sent to the mobile; a matched code is used up. */
    public boolean checkSmsCode(String mobile, String code) {
        return mobile != null && code != null && smsCodes.remove(mobile, code);
    }

    public Set<String> friendsOf(String userId) {
        return friends.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    public boolean areFriends(String a, String b) {
        return friendsOf(a).contains(b);
    }

    public void makeFriends(String a, String b) {
        friendsOf(a).add(b);
        friendsOf(b).add(a);
    }

    /** What another user sees of a user: the public profile, with isFriend. */
    public JsonObject profile(User user, User viewer) {
        JsonObject json = BackendServer.GSON.toJsonTree(user).getAsJsonObject();
        for (String secret : new String[]{"mobile", "aliOpenId", "openid", "integral", "consumeIntegral", "giftIntegral",
                "bonusIntegral", "subscibeIntegral", "bonus", "balance", "remark", "latitude", "longitude", "payMoney"}) {
            json.remove(secret);
        }
        json.addProperty("isFriend", viewer != null && areFriends(viewer.userId, user.userId) ? 1 : 0);
        return json;
    }

    /** Meters between two points (haversine). */
    public static long distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }

    /** A friend request from one user to another: waiting (status 1, FriendStatus.WAIT_FOR_GRANT) until the receiver answers it. */
    public static final class FriendRequest {
        public String applyId;
        public String fromId;
        public String toId;
        public String applyDesc;
        public String giftId;
        public int giftCount;
        /** 1: a heartbeat request. */
        public int isRank;
        public int status;
        public long createTime;
    }

    public FriendRequest addFriendRequest(User from, User to, String applyDesc) {
        FriendRequest request = new FriendRequest();
        request.applyId = newId();
        request.fromId = from.userId;
        request.toId = to.userId;
        request.applyDesc = applyDesc;
        request.status = 1;
        request.createTime = System.currentTimeMillis();
        friendRequests.add(request);
        return request;
    }

    /** The requests a user has received, newest first. */
    public List<FriendRequest> requestsTo(String userId) {
        List<FriendRequest> out = new ArrayList<>();
        for (FriendRequest request : friendRequests) {
            if (request.toId.equals(userId)) out.add(0, request);
        }
        return out;
    }

    public boolean hasWaitingRequest(String fromId, String toId) {
        for (FriendRequest request : friendRequests) {
            if (request.status == 1 && request.fromId.equals(fromId) && request.toId.equals(toId)) return true;
        }
        return false;
    }

    public List<User> allUsers() {
        return new ArrayList<>(users.values());
    }

    /** A notification to a user (NotificationItem): type 5 clubs (action 6 an application, 7 an invitation), ... */
    public static final class Notification {
        public String id;
        public String userId;
        public int type;
        public int action;
        /** The JSON of the bean that type and action name. */
        public String content;
        public String createTime;
        public String fromUserId;
        public String fromUserNickname;
        public String fromUserAvatar;
    }

    /** Adds a notification to the user, from another user. */
    public Notification notify(String userId, User from, int type, int action, String content) {
        Notification n = new Notification();
        n.id = newId();
        n.userId = userId;
        n.type = type;
        n.action = action;
        n.content = content;
        n.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        n.fromUserId = from.userId;
        n.fromUserNickname = from.nickname;
        n.fromUserAvatar = from.avatar;
        notifications.add(n);
        return n;
    }

    public Notification notification(String id) {
        for (Notification n : notifications) {
            if (n.id.equals(id)) return n;
        }
        return null;
    }
}
