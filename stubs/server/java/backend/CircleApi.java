/*
 * Part of the backend stand-in (see BackendServer): moments (ui/circle): posts, comments, likes, reports.
 * Endpoints of this area:
 * commentMoment, getMomonetComments, getMomontById, getMomonts, getMyMomonts, getUserMomonts,
 * releaseMoment, removeMoment, reportMoment, supportMoment
 * A like costs the liker getConfig's supportIntegral diamonds (code 402 when short) and gives them
 * to the author. Another user's like or comment notifies the author (type 1: action 1 with the
 * moment, action 2 with the comment, as NotificationItem reads them); a reply also notifies the
 * user replied to.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CircleApi {

    /** A moment as the server keeps it. */
    public static final class Moment {
        public String momentId;
        /** 1 a moment, 2 an album (AlbumTopicApi), 3 a journey (JourneyTaskApi): the type of its notifications. */
        public int type = 1;
        public String userId;
        /** 1 photos, 2 a video. */
        public int contentType;
        public String content;
        /** The photo keys, or the one video key. */
        public List<String> imgs = new ArrayList<>();
        public String videoCover;
        public String cityId;
        public String cityName;
        public String createTime;
        public int supportCount;
        public double supportGetIntegral;
        /** A journey's (type 3, JourneyTaskApi) target city and day. */
        public String targetCityId;
        public String targetCityName;
        public String targetTime;
        public final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    }

    /** Moments, oldest first. */
    public final List<Moment> moments = new CopyOnWriteArrayList<>();
    /** Reports (momentId, userId, cause, userInputDesc), oldest first. */
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    private final BackendServer server;

    CircleApi(BackendServer s) {
        server = s;
        s.user("releaseMoment", c -> {
            String content = c.need("content").trim();
            if (content.length() > 140) throw ApiError.fail("内容最多140个字");
            Moment m = new Moment();
            m.contentType = c.integer("contentType", 1);
            m.imgs = c.list("imgs");
            if (m.contentType == 2) {
                if (m.imgs.size() != 1 || !c.has("videoCover")) throw ApiError.fail("请上传视频");
                m.videoCover = c.str("videoCover");
            } else if (m.contentType != 1 || m.imgs.isEmpty() || m.imgs.size() > 9) {
                throw ApiError.fail("请上传1到9张图片");
            }
            m.momentId = c.data.newId();
            m.userId = c.me.userId;
            m.content = content;
            m.cityId = c.str("cityId");
            m.cityName = c.str("cityName");
            m.createTime = now();
            moments.add(m);
            return m.momentId;
        });
        s.user("getMomonts", c -> c.page(list(c, null)));
        s.user("getMyMomonts", c -> c.page(list(c, c.me.userId)));
        s.user("getUserMomonts", c -> c.page(list(c, c.data.needUser(c.need("userId")).userId)));
        // A moment that is gone answers no data.
        s.user("getMomontById", c -> {
            Moment m = moment(c.need("momentId"));
            return m == null ? null : item(c.data, m);
        });
        s.user("removeMoment", c -> {
            Moment m = need(c);
            if (!m.userId.equals(c.me.userId)) throw ApiError.fail("只能删除自己的动态");
            moments.remove(m);
            // Its likes and comments are no longer notified.
            for (Data.Notification n : c.data.notifications) {
                JsonObject about = BackendServer.parseObject(n.content);
                if (n.type == m.type && about.has("momentId") && m.momentId.equals(about.get("momentId").getAsString())) {
                    c.data.notifications.remove(n);
                }
            }
            return null;
        });
        s.user("supportMoment", c -> {
            Moment m = need(c);
            if (m.userId.equals(c.me.userId)) throw ApiError.fail("不能给自己点赞");
            long cost = s.config.getAsJsonObject("getConfig").get("supportIntegral").getAsLong();
            UserApi.charge(c.me, cost);
            User author = c.data.user(m.userId);
            if (author != null) author.integral += cost;
            m.supportCount++;
            m.supportGetIntegral += cost;
            c.data.notify(m.userId, c.me, m.type, 1, item(c.data, m).toString());
            return null;
        });
        // The new comment's id; commentId names the comment replied to.
        s.user("commentMoment", c -> {
            Moment m = need(c);
            String content = c.need("content").trim();
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", c.data.newId());
            comment.addProperty("momentId", m.momentId);
            comment.addProperty("userId", c.me.userId);
            comment.addProperty("avatar", c.me.avatar);
            comment.addProperty("nickname", c.me.nickname);
            comment.addProperty("content", content);
            comment.addProperty("createTime", now());
            String replyUserId = null;
            if (c.has("commentId")) {
                JsonObject replied = null;
                for (JsonObject o : m.comments) {
                    if (o.get("commentId").getAsString().equals(c.str("commentId"))) replied = o;
                }
                if (replied == null) throw ApiError.fail("评论不存在");
                replyUserId = replied.get("userId").getAsString();
                comment.addProperty("replyCommentId", replied.get("commentId").getAsString());
                comment.addProperty("replyUserId", replyUserId);
                comment.add("replyUserNickname", replied.get("nickname"));
            } else if (m.userId.equals(c.me.userId)) {
                throw ApiError.fail("不能给自己评论");
            }
            m.comments.add(comment);
            if (!m.userId.equals(c.me.userId)) c.data.notify(m.userId, c.me, m.type, 2, comment.toString());
            if (replyUserId != null && !replyUserId.equals(c.me.userId) && !replyUserId.equals(m.userId)) {
                c.data.notify(replyUserId, c.me, m.type, 2, comment.toString());
            }
            return comment.get("commentId").getAsString();
        });
        // Newest first (CircleComment).
        s.user("getMomonetComments", c -> {
            List<JsonObject> out = new ArrayList<>(need(c).comments);
            java.util.Collections.reverse(out);
            return c.page(out);
        });
        s.user("reportMoment", c -> {
            Moment m = need(c);
            JsonObject report = new JsonObject();
            report.addProperty("momentId", m.momentId);
            report.addProperty("userId", c.me.userId);
            report.addProperty("cause", c.need("cause"));
            report.addProperty("userInputDesc", c.str("userInputDesc"));
            reports.add(report);
            return null;
        });
    }

    /** Test hook: a photo moment of the user, as releaseMoment makes it. */
    public Moment add(User user, String content, String... keys) {
        Moment m = new Moment();
        m.momentId = server.data.newId();
        m.userId = user.userId;
        m.contentType = 1;
        m.content = content;
        m.imgs.addAll(java.util.Arrays.asList(keys));
        m.createTime = now();
        moments.add(m);
        return m;
    }

    public Moment moment(String momentId) {
        for (Moment m : moments) {
            if (m.momentId.equals(momentId)) return m;
        }
        return null;
    }

    /** The user's photo moments' first photos, newest first (getUserOtherInfo's momentImgs). */
    public JsonArray photos(String userId) {
        JsonArray out = new JsonArray();
        for (Moment m : moments) {
            if (m.type == 1 && m.userId.equals(userId) && m.contentType == 1) {
                JsonObject photo = new JsonObject();
                photo.addProperty("img", m.imgs.get(0));
                photo.addProperty("momentId", m.momentId);
                out.add(photo);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) newestFirst.add(out.get(i));
        return newestFirst;
    }

    private Moment need(Call c) throws ApiError {
        Moment m = moment(c.need("momentId"));
        if (m == null) throw ApiError.fail("动态不存在");
        return m;
    }

    /** The moments of one user (null: everyone's), newest first, as FriendCircleItem. */
    private List<JsonObject> list(Call c, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (Moment m : moments) {
            if (m.type == 1 && (userId == null || m.userId.equals(userId))) out.add(0, item(c.data, m));
        }
        return out;
    }

    /** A moment with its author's public fields (FriendCircleItem). */
    static JsonObject item(Data data, Moment m) {
        JsonObject json = new JsonObject();
        json.addProperty("momentId", m.momentId);
        json.addProperty("userId", m.userId);
        User author = data.user(m.userId);
        if (author != null) {
            json.addProperty("sex", author.sex);
            json.addProperty("age", author.age);
            json.addProperty("avatar", author.avatar);
            json.addProperty("nickname", author.nickname);
            json.addProperty("constellation", author.constellation);
            json.addProperty("job", author.job);
        }
        json.addProperty("cityName", m.cityName);
        json.addProperty("contentType", m.contentType);
        json.addProperty("content", m.content);
        json.addProperty("createTime", m.createTime);
        json.addProperty("supportCount", m.supportCount);
        json.addProperty("supportGetIntegral", m.supportGetIntegral);
        json.addProperty("commentCount", m.comments.size());
        JsonArray files = new JsonArray();
        for (String key : m.imgs) {
            JsonObject file = new JsonObject();
            file.addProperty("imgs", key);
            if (m.contentType == 2) file.addProperty("videoCover", m.videoCover);
            files.add(file);
        }
        json.add("files", files);
        if (m.type == 3) {
            json.addProperty("targetCityName", m.targetCityName);
            json.addProperty("targetTime", m.targetTime);
        }
        return json;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
