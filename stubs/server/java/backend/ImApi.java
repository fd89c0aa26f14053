/*
 * Part of the backend stand-in (see BackendServer): IM: the IM token, envelopes, gifts, tests and adventures, world chat, blacklist, complaints.
 * Endpoints of this area:
 * addBlacklist, applyGetStudent, complainUser, deleteFriend, getBonus, getBonusDetail,
 * getBonusTopicsById, getChannelMsg, getMyPenaltyBonusDetail, getMyReceiveBonus, getMySendBonus,
 * getPenaltyBonusDetail, getRiskBonus,
 * getRiskBonusTopics, getRongYunToken, getStudentMasterInfo, getTopicBonus, getTopicBonusDetail,
 * getUserIsBlackList, saveUserChatData, sendBonus, sendBonusTopics, sendGift, sendRiskBonus,
 * sendWorldMsg, setBonusTopicTakes, uploadPenaltyContent
 * The personality tests' topics are the bonusTopics of config.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ImApi {

    /** The IM token of a user is this prefix and the user id; the IM stand-in (stubs/rong) accepts it. */
    public static final String TOKEN_PREFIX = "rc-token:";

    /** userId -> the ids of the users that user has blacklisted. */
    final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();
    /** The complaints received: beUserId, cause, content, imgs, from. */
    public final List<JsonObject> complaints = new CopyOnWriteArrayList<>();
    /** userId -> friendUserId -> messages received from that friend, as saveUserChatData reports them. */
    public final Map<String, Map<String, Integer>> chatCounts = new ConcurrentHashMap<>();

    /** How many IM tokens have been issued (for tests: a token request has been answered). */
    public final AtomicInteger tokensIssued = new AtomicInteger();

    /** An envelope as the app reads it (EnvelopeBundle), with its claims. */
    public static final class Envelope {
        public String bonusId;
        public String senderUserId;
        public String senderAvatar;
        public String senderNickname;
        public int type;
        public String targetId;
        public int bonusCount;
        public double bonus;
        public double residueBonus;
        public int getCount;
        public String title;
        public String integral;
        public int bonusType;
        public int status = 1;
        public String createTime = LocalDateTime.now().format(TIME);
        /** An adventure envelope's number of penalties, and its kind (penaltyType: 1 truth, 2 dare). */
        public int ex;
        public int ex2;
        /** The adventure's claimers who owe the penalty -> the content they posted (null while owed). */
        public final transient Map<String, String> penalties = new LinkedHashMap<>();
        final transient List<JsonObject> records = new ArrayList<>();
        /** A personality test's topics with the publisher's answers (1 agree, 0 not), in order. */
        final transient Map<String, Integer> answers = new LinkedHashMap<>();
        /** The answerers' answers, by userId. */
        final transient Map<String, Map<String, Integer>> takes = new HashMap<>();
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Random random = new Random();
    public final Map<String, Envelope> envelopes = new ConcurrentHashMap<>();
    /** studentId -> {her teacher's userId, the diamonds he paid}. */
    final Map<String, String[]> masters = new ConcurrentHashMap<>();
    /** The world channel's messages, newest first. */
    final List<JsonObject> worldMessages = new CopyOnWriteArrayList<>();

    ImApi(BackendServer s) {
        s.user("getRongYunToken", c -> {
            tokensIssued.incrementAndGet();
            return TOKEN_PREFIX + c.me.userId;
        });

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
            s.imCloud.friendNotice(user.userId, "deleteByFriend", c.me);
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

        // Envelopes: the sender pays the sum in diamonds (whole ones: a fraction costs a whole
        // diamond); each claim takes a random share in cents, the last one what is left, paid
        // into the claimer's bonus money.
        s.user("sendBonus", c -> {
            double sum = c.number("bonus", 0);
            int count = Math.max(1, c.integer("bonusCount", 1));
            long cents = Math.round(sum * 100);
            if (cents <= 0) throw ApiError.fail("请输入红包金额");
            if (cents < count) throw ApiError.fail("单个红包金额不可低于0.01");
            int type = c.integer("type", 1);
            String targetId = c.need("targetId");
            if (type == 1 && c.data.needUser(targetId).userId.equals(c.me.userId)) throw ApiError.fail("不能给自己发红包");
            long cost = (cents + 99) / 100;
            UserApi.charge(c.me, cost);
            Envelope e = newEnvelope(c.data.newId(), c.me);
            e.type = type;
            e.targetId = targetId;
            e.bonusCount = count;
            e.bonus = cents / 100.0;
            e.residueBonus = e.bonus;
            e.title = c.str("title");
            e.integral = String.valueOf(cost);
            e.bonusType = c.integer("bonusType", 1);
            return publish(s, e, c.me);
        });

        s.user("getBonus", c -> {
            Envelope e = envelope(c.need("bonusId"));
            synchronized (e) {
                if (e.type == 1 && !e.targetId.equals(c.me.userId)) throw ApiError.fail("这个红包不是发给你的");
                return claim(s, e, c.me);
            }
        });

        s.user("getBonusDetail", c -> {
            Envelope e = envelope(c.need("bonusId"));
            JsonObject json = new JsonObject();
            synchronized (e) {
                json.add("bonusDetail", BackendServer.GSON.toJsonTree(e));
                json.add("getRecord", BackendServer.GSON.toJsonTree(e.records));
            }
            return json;
        });

        // The wallet's envelope lists: those the user sent, and his claims (the envelope with his share).
        s.user("getMySendBonus", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (Envelope e : newestFirst()) {
                if (e.senderUserId.equals(c.me.userId)) {
                    synchronized (e) {
                        out.add(row(e));
                    }
                }
            }
            return c.page(out);
        });

        s.user("getMyReceiveBonus", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (Envelope e : newestFirst()) {
                synchronized (e) {
                    for (JsonObject r : e.records) {
                        if (!r.get("receiveUserId").getAsString().equals(c.me.userId)) continue;
                        JsonObject json = row(e);
                        json.add("receiveUserId", r.get("receiveUserId"));
                        json.add("receiveBonus", r.get("receiveBonus"));
                        json.add("createTime", r.get("createTime"));
                        out.add(json);
                    }
                }
            }
            return c.page(out);
        });

        // A gift: its diamonds leave the sender's balance and count for the receiver.
        s.user("sendGift", c -> {
            User to = c.data.needUser(c.need("userId"));
            JsonObject gift = null;
            for (JsonElement g : s.config.getAsJsonObject("getConfig").getAsJsonArray("gifts")) {
                if (g.getAsJsonObject().get("giftId").getAsString().equals(c.need("giftId"))) gift = g.getAsJsonObject();
            }
            if (gift == null) throw ApiError.fail("礼物不存在");
            int count = Math.max(1, c.integer("giftCount", 1));
            long cost = gift.get("integral").getAsLong() * count;
            UserApi.charge(c.me, cost);
            to.giftIntegral += cost;
            to.giftCount += count;
            s.wallet.record(c.me, 1, 1, String.valueOf(cost), to, gift.get("icon").getAsString(), String.valueOf(count));
            s.wallet.record(to, 1, 2, String.valueOf(cost), c.me, gift.get("icon").getAsString(), String.valueOf(count));
            return null;
        });

        // The world channel: a message costs worldSendMsgConsume diamonds; the channel lists the
        // latest ones of a type.
        s.user("sendWorldMsg", c -> {
            String content = c.need("content");
            UserApi.charge(c.me, s.config.getAsJsonObject("getConfig").get("worldSendMsgConsume").getAsLong());
            JsonObject record = new JsonObject();
            record.addProperty("content", content);
            record.addProperty("msgType", c.integer("msgType", 1));
            record.addProperty("avatar", c.me.avatar);
            record.addProperty("nickname", c.me.nickname);
            worldMessages.add(0, record);
            return null;
        });

        s.user("getChannelMsg", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : worldMessages) {
                if (!c.has("msgType") || m.get("msgType").getAsInt() == c.integer("msgType", 0)) out.add(m);
                if (out.size() == 20) break;
            }
            return out;
        });
        // Teacher and student: a user becomes a student's teacher by paying at least a diamond
        // more than her teacher paid (one when she has none), which takes her from that teacher.
        s.user("getStudentMasterInfo", c -> {
            User student = c.data.needUser(c.need("userId"));
            String[] master = masters.get(student.userId);
            User teacher = master == null ? null : c.data.user(master[0]);
            long price = master == null ? 0 : Long.parseLong(master[1]);
            JsonObject json = new JsonObject();
            if (teacher != null) {
                json.addProperty("masterUserId", teacher.userId);
                json.addProperty("masterNickname", teacher.nickname);
                json.addProperty("masterAvatar", teacher.avatar);
            }
            json.addProperty("studentNickname", student.nickname);
            json.addProperty("currPrice", price);
            json.addProperty("minBuyPrice", price + 1);
            return json;
        });

        s.user("applyGetStudent", c -> {
            User student = c.data.needUser(c.need("userId"));
            if (student.userId.equals(c.me.userId)) throw ApiError.fail("不能做自己的老师");
            long price = (long) c.number("price", 0);
            synchronized (masters) {
                String[] master = masters.get(student.userId);
                if (master != null && master[0].equals(c.me.userId)) throw ApiError.fail("你已经是她的老师了");
                long min = master == null ? 1 : Long.parseLong(master[1]) + 1;
                if (price < min) throw ApiError.fail("出价不能低于" + min);
                UserApi.charge(c.me, price);
                masters.put(student.userId, new String[]{c.me.userId, String.valueOf(price)});
            }
            return null;
        });
        // Personality tests: ten topics of the settings (bonusTopics); the publisher's answers
        // are kept with the envelope (bonusType 2), and each answerer gets the average share
        // times the part of the answers that match the publisher's, in diamonds.
        s.user("sendBonusTopics", c -> {
            List<JsonObject> topics = new ArrayList<>();
            JsonArray names = s.config.getAsJsonArray("bonusTopics");
            for (int n = 0; n < names.size(); n++) topics.add(topic(String.valueOf(n + 1), names.get(n).getAsString()));
            Collections.shuffle(topics, random);
            return topics.subList(0, Math.min(10, topics.size()));
        });

        s.user("setBonusTopicTakes", c -> {
            JsonElement records = c.get("records");
            if (records == null || !records.isJsonArray() || records.getAsJsonArray().size() == 0) throw ApiError.fail("缺少参数 records");
            for (JsonElement item : records.getAsJsonArray()) {
                JsonObject r = item.getAsJsonObject();
                Envelope e = envelope(r.get("bonusId").getAsString());
                if (!e.senderUserId.equals(c.me.userId)) throw ApiError.fail("只有发布者可以设置答案");
                synchronized (e) {
                    e.answers.put(r.get("topicId").getAsString(), r.get("isSupport").getAsInt());
                }
            }
            return null;
        });

        s.user("getBonusTopicsById", c -> {
            Envelope e = envelope(c.need("bonusId"));
            List<JsonObject> topics = new ArrayList<>();
            synchronized (e) {
                for (String topicId : e.answers.keySet()) topics.add(topic(topicId, topicName(s, topicId)));
            }
            return topics;
        });

        s.user("getTopicBonus", c -> {
            Envelope e = envelope(c.need("bonusId"));
            JsonElement list = c.get("topicRecord");
            if (list == null || !list.isJsonArray()) throw ApiError.fail("缺少参数 topicRecord");
            synchronized (e) {
                if (e.senderUserId.equals(c.me.userId)) throw ApiError.fail("不能回答自己的测试");
                if (e.takes.containsKey(c.me.userId)) throw ApiError.fail("你已经答过这个测试了");
                if (e.getCount >= e.bonusCount) throw ApiError.fail("红包已被领完");
                Map<String, Integer> mine = new LinkedHashMap<>();
                int matched = 0;
                for (JsonElement item : list.getAsJsonArray()) {
                    JsonObject r = item.getAsJsonObject();
                    String topicId = r.get("topicId").getAsString();
                    mine.put(topicId, r.get("isSupport").getAsInt());
                    if (mine.get(topicId).equals(e.answers.get(topicId))) matched++;
                }
                BigDecimal rate = e.answers.isEmpty() ? BigDecimal.ZERO
                        : BigDecimal.valueOf(matched).divide(BigDecimal.valueOf(e.answers.size()), 2, RoundingMode.HALF_UP);
                long reward = Math.min(Math.round(e.bonus / e.bonusCount * rate.doubleValue()), Math.round(e.residueBonus));
                e.takes.put(c.me.userId, mine);
                e.getCount++;
                e.residueBonus -= reward;
                c.me.integral += reward;
                JsonObject record = new JsonObject();
                record.addProperty("bonusId", e.bonusId);
                record.addProperty("bonusType", e.bonusType);
                record.addProperty("senderUserId", e.senderUserId);
                record.addProperty("senderNickname", e.senderNickname);
                record.addProperty("senderAvatar", e.senderAvatar);
                record.addProperty("receiveUserId", c.me.userId);
                record.addProperty("receiveNickname", c.me.nickname);
                record.addProperty("receiveAvatar", c.me.avatar);
                record.addProperty("receiveIntegral", reward);
                record.addProperty("receiveBonus", reward);
                record.addProperty("content", rate.stripTrailingZeros().toPlainString());
                record.addProperty("createTime", LocalDateTime.now().format(TIME));
                e.records.add(record);
                return record;
            }
        });

        s.user("getTopicBonusDetail", c -> {
            Envelope e = envelope(c.need("bonusId"));
            String userId = c.has("receiveUserId") ? c.str("receiveUserId") : c.me.userId;
            List<JsonObject> results = new ArrayList<>();
            synchronized (e) {
                Map<String, Integer> theirs = e.takes.get(userId);
                if (theirs == null) throw ApiError.fail("尚未作答");
                for (Map.Entry<String, Integer> a : e.answers.entrySet()) {
                    JsonObject r = new JsonObject();
                    r.addProperty("topicId", a.getKey());
                    r.addProperty("topic", topicName(s, a.getKey()));
                    r.addProperty("senderUserId", e.senderUserId);
                    r.addProperty("senderIsSupport", a.getValue());
                    r.addProperty("receiveIsSupport", theirs.getOrDefault(a.getKey(), -1));
                    results.add(r);
                }
            }
            return results;
        });

        // Adventures in a club chat: the sender pays the envelope in diamonds, its members draw
        // random shares, and once all are drawn the penaltyCount best draws owe the penalty
        // content (the topic), which they post with uploadPenaltyContent.
        s.user("getRiskBonusTopics", c -> {
            int type = c.integer("type", 3);
            JsonArray names = s.config.getAsJsonObject("riskTopics").getAsJsonArray(String.valueOf(type));
            if (names == null) throw ApiError.fail("没有这类题目");
            List<JsonObject> topics = new ArrayList<>();
            for (int n = 0; n < names.size(); n++) {
                JsonObject t = topic(type + "-" + (n + 1), names.get(n).getAsString());
                t.addProperty("topicTypeId", type);
                topics.add(t);
            }
            return topics;
        });

        s.user("sendRiskBonus", c -> {
            String clubId = c.need("clubId");
            ClubApi.Club club = s.club.clubs.get(clubId);
            if (club == null) throw ApiError.fail("社团不存在");
            int[] state = club.members.get(c.me.userId);
            if (state == null || state[1] != 2) throw ApiError.fail("非该社团成员");
            long sum = (long) c.number("bonus", 0);
            int count = c.integer("bonusCount", 0);
            int penalties = c.integer("penaltyCount", 0);
            long min = s.config.getAsJsonObject("getConfig").get("penaltyBonusMinBonus").getAsLong();
            if (sum < min) throw ApiError.fail("红包金额不能低于" + min);
            if (count < 1 || sum * 100 < count) throw ApiError.fail("红包个数不正确");
            if (penalties < 1 || penalties > count) throw ApiError.fail("惩罚人数不能超过红包个数");
            UserApi.charge(c.me, sum);
            Envelope e = newEnvelope(c.data.newId(), c.me);
            e.type = 2;
            e.targetId = "club-" + clubId;
            e.bonusCount = count;
            e.bonus = sum;
            e.residueBonus = sum;
            e.title = c.need("topic");
            e.integral = String.valueOf(sum);
            e.bonusType = 3;
            e.ex = penalties;
            e.ex2 = c.integer("penaltyType", 1);
            return publish(s, e, c.me);
        });

        s.user("getRiskBonus", c -> {
            Envelope e = envelope(c.need("bonusId"));
            synchronized (e) {
                if (e.bonusType != 3) throw ApiError.fail("不是冒险红包");
                ClubApi.Club club = s.club.clubs.get(e.targetId.substring("club-".length()));
                int[] state = club == null ? null : club.members.get(c.me.userId);
                if (state == null || state[1] != 2) throw ApiError.fail("非该社团成员");
                JsonObject record = claim(s, e, c.me);
                if (e.getCount == e.bonusCount) {
                    List<JsonObject> best = new ArrayList<>(e.records);
                    best.sort((a, b) -> Double.compare(b.get("receiveBonus").getAsDouble(), a.get("receiveBonus").getAsDouble()));
                    for (JsonObject r : best.subList(0, Math.min(e.ex, best.size()))) {
                        e.penalties.put(r.get("receiveUserId").getAsString(), null);
                        s.imCloud.notice(r.get("receiveUserId").getAsString(), "riskNotify", e);
                    }
                }
                return record;
            }
        });

        s.user("getMyPenaltyBonusDetail", c -> {
            Envelope e = envelope(c.need("bonusId"));
            synchronized (e) {
                if (!e.penalties.containsKey(c.me.userId)) throw ApiError.fail("你没有需要完成的惩罚");
                if (e.penalties.get(c.me.userId) != null) throw ApiError.fail("惩罚已完成");
                return penaltyDetail(e);
            }
        });

        s.user("getPenaltyBonusDetail", c -> {
            Envelope e = envelope(c.need("bonusId"));
            synchronized (e) {
                return penaltyDetail(e);
            }
        });

        s.user("uploadPenaltyContent", c -> {
            Envelope e = envelope(c.need("bonusId"));
            String content = c.need("content");
            synchronized (e) {
                if (!e.penalties.containsKey(c.me.userId)) throw ApiError.fail("你没有需要完成的惩罚");
                if (e.penalties.get(c.me.userId) != null) throw ApiError.fail("惩罚已完成");
                e.penalties.put(c.me.userId, content);
            }
            return null;
        });
    }

    private static JsonObject penaltyDetail(Envelope e) {
        JsonObject json = new JsonObject();
        json.add("bonus", BackendServer.GSON.toJsonTree(e));
        JsonArray owing = new JsonArray();
        for (JsonObject r : e.records) {
            if (e.penalties.containsKey(r.get("receiveUserId").getAsString())) owing.add(r);
        }
        json.add("getRecord", owing);
        return json;
    }

    private static JsonObject topic(String topicId, String name) {
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", topicId);
        topic.addProperty("topic", name);
        return topic;
    }

    private static String topicName(BackendServer s, String topicId) {
        return s.config.getAsJsonArray("bonusTopics").get(Integer.parseInt(topicId) - 1).getAsString();
    }

    /**
     * A claim of an envelope, refused when the user has claimed it or none is left: a random share in cents, the last
     * one what is left, paid into the claimer's bonus money and recorded in his bill. The caller holds the envelope's
     * lock and has checked who may claim it.
     */
    private JsonObject claim(BackendServer s, Envelope e, User me) throws ApiError {
        for (JsonObject r : e.records) {
            if (r.get("receiveUserId").getAsString().equals(me.userId)) throw ApiError.fail("你已经领过这个红包了");
        }
        if (e.getCount >= e.bonusCount) throw ApiError.fail("红包已被领完");
        long left = Math.round(e.residueBonus * 100);
        int remaining = e.bonusCount - e.getCount;
        long share = remaining == 1 ? left
                : 1 + (long) (random.nextDouble() * (left * 2 / remaining - 1));
        share = Math.min(share, left - (remaining - 1));
        e.getCount++;
        e.residueBonus = (left - share) / 100.0;
        JsonObject record = new JsonObject();
        record.addProperty("bonusId", e.bonusId);
        record.addProperty("senderUserId", e.senderUserId);
        record.addProperty("receiveUserId", me.userId);
        record.addProperty("receiveNickname", me.nickname);
        record.addProperty("receiveAvatar", me.avatar);
        record.addProperty("receiveBonus", share / 100.0);
        record.addProperty("createTime", LocalDateTime.now().format(TIME));
        e.records.add(record);
        s.wallet.addBonus(me, BigDecimal.valueOf(share, 2));
        s.wallet.record(me, 2, 2, BigDecimal.valueOf(share, 2).toPlainString(), null, null, row(e).toString());
        return record;
    }

    /** A new envelope of the sender's. */
    private static Envelope newEnvelope(String bonusId, User sender) {
        Envelope e = new Envelope();
        e.bonusId = bonusId;
        e.senderUserId = sender.userId;
        e.senderAvatar = sender.avatar;
        e.senderNickname = sender.nickname;
        return e;
    }

    /** Puts up the sender's envelope, paid for, and records it in his bill. */
    private Envelope publish(BackendServer s, Envelope e, User sender) {
        envelopes.put(e.bonusId, e);
        s.wallet.record(sender, 2, 1, e.integral, null, null, row(e).toString());
        return e;
    }

    /** An envelope as the wallet reads it (BonusBean): its club target is left out, BonusBean takes a number there. */
    private static JsonObject row(Envelope e) {
        JsonObject json = new JsonObject();
        json.addProperty("bonusId", e.bonusId);
        json.addProperty("createTime", e.createTime);
        json.addProperty("senderUserId", e.senderUserId);
        json.addProperty("senderNickname", e.senderNickname);
        json.addProperty("senderAvatar", e.senderAvatar);
        json.addProperty("type", e.type);
        json.addProperty("title", e.title);
        json.addProperty("bonus", e.bonus);
        json.addProperty("integral", e.integral);
        json.addProperty("bonusCount", e.bonusCount);
        json.addProperty("getCount", e.getCount);
        return json;
    }

    /** The envelopes, newest first. */
    private List<Envelope> newestFirst() {
        List<Envelope> all = new ArrayList<>(envelopes.values());
        all.sort((a, b) -> Long.compare(Long.parseLong(b.bonusId), Long.parseLong(a.bonusId)));
        return all;
    }

    private Envelope envelope(String bonusId) throws ApiError {
        Envelope e = envelopes.get(bonusId);
        if (e == null) throw ApiError.fail("红包不存在");
        return e;
    }

    public boolean isBlacklisted(String userId, String otherId) {
        Set<String> list = blacklists.get(userId);
        return list != null && list.contains(otherId);
    }
}
