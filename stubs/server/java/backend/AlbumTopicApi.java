/*
 * Part of the backend stand-in (see BackendServer): paid photo albums (ui/album), subscriptions and topic opinions (ui/topic).
 * Endpoints of this area:
 * cancelSubscibe, commentTopic, deleteTopicTake, getAlikeTopicUsers, getMirrorById, getMirrors,
 * getMySubscibeBonus, getMySubscibeList, getMySubscibeMirrors, getRandomTopic, getTopicTypes,
 * getUserDetailTakeTopicRecord, getUserTakeTopic, getUserTakeTopicComments, getUserTakeTopicDetail,
 * getUserTakeTopicRecord, releaseMirror, subscibeMirror, supportTopicTake, takeTopic
 * An album is a moment of CircleApi (type 2), so that likes, comments and deleting go through the
 * moment endpoints, notifying with type 2. Subscribing is to the album's author, for a week, at the
 * album's price: the diamonds go from the subscriber's balance to the author's subscription income
 * (subscibeIntegral). Topic types and topics are the settings of topics.json.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AlbumTopicApi {

    static final long WEEK = 7L * 24 * 3600 * 1000;

    /** What an album holds beyond its moment. */
    public static final class Album {
        public int subscibeRose;
        public String subscibeIntroduce;
        public String tags;
    }

    /** A user's subscription to an author's albums: status 1 renewing, 2 cancelled (runs to its end). */
    public static final class Subscription {
        public String subscibeId;
        public String userId;
        public String authorId;
        public String momentId;
        public int rose;
        public long start;
        public long end;
        public int status = 1;
    }

    /** An opinion taken on a topic. */
    public static final class Take {
        public String topicTakeId;
        public String topicId;
        public String userId;
        public String content;
        public int isSupport;
        public String cityId;
        public String cityName;
        public String createTime;
        public final Set<String> supporters = ConcurrentHashMap.newKeySet();
        public final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    }

    /** momentId -> the album's own fields. */
    public final Map<String, Album> albums = new ConcurrentHashMap<>();
    /** Subscriptions, oldest first. */
    public final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    /** Opinions, oldest first. */
    public final List<Take> takes = new CopyOnWriteArrayList<>();
    /** topics.json: types ({topicTypeId, title, locations}) and topics ({topicId, topicTypeId, topic}). */
    private final JsonObject topics;
    private final BackendServer server;

    AlbumTopicApi(BackendServer s) throws java.io.IOException {
        server = s;
        String file = System.getProperty("lorvoro.server.topics", "stubs/server/topics.json");
        topics = BackendServer.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));

        // ---- albums ----
        s.user("releaseMirror", c -> {
            String content = c.need("content").trim();
            if (content.length() > 140) throw ApiError.fail("内容最多140个字");
            List<String> imgs = c.list("imgs");
            if (imgs.size() < 6 || imgs.size() > 9) throw ApiError.fail("请上传6到9张图片");
            int rose = c.integer("subscibeRose", 0);
            if (rose <= 0) throw ApiError.fail("请输入订阅价格");
            if (c.list("tags").size() > 6) throw ApiError.fail("最多可选6个标签");
            Album album = new Album();
            album.subscibeRose = rose;
            album.subscibeIntroduce = c.str("subscibeIntroduce");
            album.tags = c.str("tags");
            return add(c.me, content, imgs, album).momentId;
        });
        s.user("getMirrors", c -> c.page(list(c, null)));
        s.user("getMySubscibeMirrors", c -> c.page(list(c, c.me)));
        // An album that is gone answers no data.
        s.user("getMirrorById", c -> {
            CircleApi.Moment m = album(c.need("momentId"));
            return m == null ? null : json(c, m);
        });
        s.user("subscibeMirror", c -> {
            CircleApi.Moment m = album(c.need("momentId"));
            if (m == null) throw ApiError.fail("精选写真不存在");
            if (m.userId.equals(c.me.userId)) throw ApiError.fail("不能订阅自己");
            Subscription current = subscription(c.me.userId, m.userId);
            if (current != null && current.status == 1) throw ApiError.fail("已订阅");
            int rose = albums.get(m.momentId).subscibeRose;
            UserApi.charge(c.me, rose);
            User author = c.data.user(m.userId);
            if (author != null) author.subscibeIntegral += rose;
            Subscription sub = new Subscription();
            sub.subscibeId = c.data.newId();
            sub.userId = c.me.userId;
            sub.authorId = m.userId;
            sub.momentId = m.momentId;
            sub.rose = rose;
            // A renewal runs on from the end of the one still running.
            sub.start = current != null ? current.end : System.currentTimeMillis();
            sub.end = sub.start + WEEK;
            if (current != null) subscriptions.remove(current);
            subscriptions.add(sub);
            return null;
        });
        // The user's subscriptions, newest first (SubscribeItemBean); status 3 once run out.
        s.user("getMySubscibeList", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (Subscription sub : subscriptions) {
                if (!sub.userId.equals(c.me.userId)) continue;
                JsonObject json = new JsonObject();
                json.addProperty("subscibeId", sub.subscibeId);
                json.addProperty("momentId", sub.momentId);
                json.addProperty("consumeRose", String.valueOf(sub.rose));
                json.addProperty("startTime", time(sub.start));
                json.addProperty("endTime", time(sub.end));
                json.addProperty("status", sub.end <= System.currentTimeMillis() ? 3 : sub.status);
                json.addProperty("subscibeCount", subscribers(sub.authorId));
                User author = c.data.user(sub.authorId);
                json.addProperty("subscibeUserId", sub.authorId);
                if (author != null) {
                    json.addProperty("subscibeAvatar", author.avatar);
                    json.addProperty("subscibeNickname", author.nickname);
                }
                out.add(0, json);
            }
            return c.page(out);
        });
        // Stops the renewal; the subscription runs to its end.
        s.user("cancelSubscibe", c -> {
            String momentId = c.need("momentId");
            for (Subscription sub : subscriptions) {
                if (sub.userId.equals(c.me.userId) && sub.momentId.equals(momentId) && sub.status == 1) {
                    sub.status = 2;
                    return null;
                }
            }
            throw ApiError.fail("订阅不存在");
        });
        // What the user's subscribers paid, newest first (MoneyRecord of goodsType 3, received,
        // its content the subscription as SubscribeItemBean).
        s.user("getMySubscibeBonus", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (Subscription sub : subscriptions) {
                if (!sub.authorId.equals(c.me.userId)) continue;
                JsonObject content = new JsonObject();
                User subscriber = c.data.user(sub.userId);
                content.addProperty("subscibeId", sub.subscibeId);
                content.addProperty("momentId", sub.momentId);
                content.addProperty("userId", sub.userId);
                if (subscriber != null) {
                    content.addProperty("nickname", subscriber.nickname);
                    content.addProperty("avatar", subscriber.avatar);
                }
                content.addProperty("consumeRose", String.valueOf(sub.rose));
                content.addProperty("startTime", time(sub.start));
                content.addProperty("endTime", time(sub.end));
                JsonObject record = new JsonObject();
                record.addProperty("recordId", sub.subscibeId);
                record.addProperty("goodsType", 3);
                record.addProperty("recordType", 2);
                record.addProperty("integral", String.valueOf(sub.rose));
                record.addProperty("userId", sub.userId);
                record.addProperty("content", content.toString());
                record.addProperty("createTime", time(sub.start));
                out.add(0, record);
            }
            return c.page(out);
        });

        // ---- topics ----
        // The types shown at a location (1 the card roll, 2 a user's opinions); all without one.
        s.open("getTopicTypes", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : topics.getAsJsonArray("types")) {
                JsonObject type = e.getAsJsonObject();
                boolean shown = !c.has("location");
                for (JsonElement l : type.getAsJsonArray("locations")) {
                    if (l.getAsString().equals(c.str("location"))) shown = true;
                }
                if (!shown) continue;
                JsonObject tab = new JsonObject();
                tab.add("topicTypeId", type.get("topicTypeId"));
                tab.add("title", type.get("title"));
                out.add(tab);
            }
            return out;
        });
        // The type's topics in a random order, with how many agree and oppose (TopicRandom).
        s.user("getRandomTopic", c -> {
            String typeId = c.need("topicTypeId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : topics.getAsJsonArray("topics")) {
                JsonObject topic = e.getAsJsonObject();
                if (!topic.get("topicTypeId").getAsString().equals(typeId)) continue;
                JsonObject random = topic.deepCopy();
                int support = 0, oppose = 0;
                for (Take t : takes) {
                    if (t.topicId.equals(topic.get("topicId").getAsString())) {
                        if (t.isSupport == 1) support++; else oppose++;
                    }
                }
                random.addProperty("support", support);
                random.addProperty("oppose", oppose);
                out.add(random);
            }
            Collections.shuffle(out);
            return out;
        });
        s.user("takeTopic", c -> {
            String content = c.need("content").trim();
            if (content.length() > 140) throw ApiError.fail("内容最多140个字");
            JsonObject topic = topic(c.need("topicId"));
            if (topic == null) throw ApiError.fail("话题不存在");
            Take t = addTake(c.me, topic.get("topicId").getAsString(), content, c.integer("isSupport", 1) == 1 ? 1 : 0);
            t.cityId = c.str("cityId");
            t.cityName = c.str("cityName");
            return t.topicTakeId;
        });
        // Everyone's opinions, newest first (TopicPointItem).
        s.user("getUserTakeTopicRecord", c -> c.page(takes(c, null, null)));
        // One user's opinions, of one type or all.
        s.user("getUserDetailTakeTopicRecord", c -> c.page(takes(c, c.data.needUser(c.need("otherUserId")).userId, c.str("topicTypeId"))));
        s.user("getUserTakeTopic", c -> c.page(takes(c, c.data.needUser(c.need("userId")).userId, c.str("topicTypeId"))));
        // An opinion that is gone answers no data.
        s.user("getUserTakeTopicDetail", c -> {
            Take t = take(c.need("topicTakeId"));
            return t == null ? null : item(c, t);
        });
        // Newest first (TopicComment).
        s.user("getUserTakeTopicComments", c -> {
            List<JsonObject> out = new ArrayList<>(needTake(c).comments);
            Collections.reverse(out);
            return c.page(out);
        });
        // A like, or taking it back: "supported" when the opinion is liked now.
        s.user("supportTopicTake", c -> {
            Take t = needTake(c);
            if (t.supporters.remove(c.me.userId)) return "unsupported";
            t.supporters.add(c.me.userId);
            return "supported";
        });
        // The new comment's id; commentId names the comment replied to.
        s.user("commentTopic", c -> {
            Take t = needTake(c);
            String content = c.need("content").trim();
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", c.data.newId());
            comment.addProperty("topicTakeId", t.topicTakeId);
            comment.addProperty("userId", c.me.userId);
            comment.addProperty("avatar", c.me.avatar);
            comment.addProperty("nickname", c.me.nickname);
            comment.addProperty("content", content);
            comment.addProperty("createTime", now());
            if (c.has("commentId")) {
                JsonObject replied = null;
                for (JsonObject o : t.comments) {
                    if (o.get("commentId").getAsString().equals(c.str("commentId"))) replied = o;
                }
                if (replied == null) throw ApiError.fail("评论不存在");
                comment.add("replyCommentId", replied.get("commentId"));
                comment.add("replyUserId", replied.get("userId"));
                comment.add("replyUserNickname", replied.get("nickname"));
            } else if (t.userId.equals(c.me.userId)) {
                throw ApiError.fail("不能给自己评论");
            }
            t.comments.add(comment);
            return comment.get("commentId").getAsString();
        });
        s.user("deleteTopicTake", c -> {
            Take t = needTake(c);
            if (!t.userId.equals(c.me.userId)) throw ApiError.fail("只能删除自己的观点");
            takes.remove(t);
            return null;
        });
        // Users who took the same stand as the user on a topic (UserBean).
        s.user("getAlikeTopicUsers", c -> {
            Set<String> alike = new java.util.LinkedHashSet<>();
            for (Take mine : takes) {
                if (!mine.userId.equals(c.me.userId)) continue;
                for (Take other : takes) {
                    if (!other.userId.equals(c.me.userId) && other.topicId.equals(mine.topicId)
                            && other.isSupport == mine.isSupport) alike.add(other.userId);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (String id : alike) {
                User u = c.data.user(id);
                if (u != null) out.add(c.data.profile(u, c.me));
            }
            return out;
        });
    }

    /** Adds an album of the user, as releaseMirror does; also the test hook. */
    public CircleApi.Moment add(User user, String content, List<String> imgs, Album album) {
        CircleApi.Moment m = new CircleApi.Moment();
        m.momentId = server.data.newId();
        m.type = 2;
        m.userId = user.userId;
        m.contentType = 1;
        m.content = content;
        m.imgs = new ArrayList<>(imgs);
        m.createTime = now();
        albums.put(m.momentId, album);
        server.circle.moments.add(m);
        return m;
    }

    /** Adds the user's opinion on a topic, as takeTopic does; also the test hook. */
    public Take addTake(User user, String topicId, String content, int isSupport) {
        Take t = new Take();
        t.topicTakeId = server.data.newId();
        t.topicId = topicId;
        t.userId = user.userId;
        t.content = content;
        t.isSupport = isSupport;
        t.createTime = now();
        takes.add(t);
        return t;
    }

    /** The album, or null when it is gone. */
    public CircleApi.Moment album(String momentId) {
        CircleApi.Moment m = server.circle.moment(momentId);
        return m != null && m.type == 2 ? m : null;
    }

    /** The user's subscription to the author that has not run out, or null. */
    public Subscription subscription(String userId, String authorId) {
        for (Subscription sub : subscriptions) {
            if (sub.userId.equals(userId) && sub.authorId.equals(authorId) && sub.end > System.currentTimeMillis()) {
                return sub;
            }
        }
        return null;
    }

    private int subscribers(String authorId) {
        int count = 0;
        for (Subscription sub : subscriptions) {
            if (sub.authorId.equals(authorId) && sub.end > System.currentTimeMillis()) count++;
        }
        return count;
    }

    /** The albums, newest first; with a subscriber, only those of the authors subscribed to. */
    private List<JsonObject> list(Call c, User subscriber) {
        List<JsonObject> out = new ArrayList<>();
        for (CircleApi.Moment m : server.circle.moments) {
            if (m.type != 2) continue;
            if (subscriber != null && subscription(subscriber.userId, m.userId) == null) continue;
            out.add(0, json(c, m));
        }
        return out;
    }

    /** An album as PhotoAlbum reads it: the moment with the subscription fields. */
    private JsonObject json(Call c, CircleApi.Moment m) {
        JsonObject json = CircleApi.item(c.data, m);
        Album album = albums.get(m.momentId);
        json.addProperty("subscibeRose", album.subscibeRose);
        json.addProperty("subscibeIntroduce", album.subscibeIntroduce);
        json.addProperty("tags", album.tags);
        json.addProperty("subscibeCount", subscribers(m.userId));
        json.addProperty("isSubscibe", subscription(c.me.userId, m.userId) != null ? 1 : 0);
        return json;
    }

    private JsonObject topic(String topicId) {
        for (JsonElement e : topics.getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("topicId").getAsString().equals(topicId)) return e.getAsJsonObject();
        }
        return null;
    }

    public Take take(String topicTakeId) {
        for (Take t : takes) {
            if (t.topicTakeId.equals(topicTakeId)) return t;
        }
        return null;
    }

    private Take needTake(Call c) throws ApiError {
        Take t = take(c.need("topicTakeId"));
        if (t == null) throw ApiError.fail("观点不存在");
        return t;
    }

    /** The opinions of one user (null: everyone's) and of one topic type (null: all), newest first. */
    private List<JsonObject> takes(Call c, String userId, String topicTypeId) {
        List<JsonObject> out = new ArrayList<>();
        for (Take t : takes) {
            if (userId != null && !t.userId.equals(userId)) continue;
            JsonObject topic = topic(t.topicId);
            if (topicTypeId != null && !topic.get("topicTypeId").getAsString().equals(topicTypeId)) continue;
            out.add(0, item(c, t));
        }
        return out;
    }

    /** An opinion with its topic and its author's public fields (TopicPointItem). */
    private JsonObject item(Call c, Take t) {
        JsonObject json = new JsonObject();
        json.addProperty("topicTakeId", t.topicTakeId);
        json.addProperty("topicId", t.topicId);
        json.addProperty("topic", topic(t.topicId).get("topic").getAsString());
        json.addProperty("userId", t.userId);
        User author = c.data.user(t.userId);
        if (author != null) {
            json.addProperty("nickname", author.nickname);
            json.addProperty("avatar", author.avatar);
            json.addProperty("age", author.age);
            json.addProperty("constellation", author.constellation);
        }
        json.addProperty("content", t.content);
        json.addProperty("isSupport", t.isSupport);
        json.addProperty("cityId", t.cityId);
        json.addProperty("cityName", t.cityName);
        json.addProperty("createTime", t.createTime);
        json.addProperty("supportCount", t.supporters.size());
        json.addProperty("selfIsSupport", t.supporters.contains(c.me.userId) ? 1 : 0);
        json.addProperty("commentCount", t.comments.size());
        return json;
    }

    private static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
