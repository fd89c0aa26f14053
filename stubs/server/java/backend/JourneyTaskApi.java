/*
 * Part of the backend stand-in (see BackendServer): journeys (ui/journey) and bounty tasks (ui/task).
 * Endpoints of this area:
 * accomplishTask, cancelMyTask, getHeTaskList, getJourneys, getMyPublishTaskList, getMyTaskList,
 * getTaskList, releaseJourneys, releaseTask, submitTaskComplaint, updateTask
 *
 * A journey is a moment of CircleApi of type 3 with where it goes and when, so that the
 * moment endpoints (getMomontById, supportMoment, commentMoment, getMomonetComments,
 * removeMoment) serve it; its likes and comments notify as type 3. It is not in the moment lists.
 *
 * A task costs its publisher award x taskCount diamonds when released (code 402 when short); a
 * member's work, once submitted, is accepted and earns the member the award, until taskCount
 * members have done it. The publisher may raise or lower the count (paying or getting back the
 * difference, never below the work already in) or cancel the task, which gives back the award of
 * the places still open. The publisher's objection to a piece of work (submitTaskComplaint) waits
 * for a review that has no reviewer here. A club's task (clubId) is for its members.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers its handlers on the BackendServer in the constructor. Each handler is a lambda over a
 * Call that reads parameters and throws ApiError.fail to refuse. Journeys go straight into
 * server.circle.moments, while tasks stay in the tasks list here and are found by scanning for
 * their taskId. Each listing builds JsonObjects newest first by inserting at index 0, then passes
 * them to c.page. Costs go through UserApi.charge, and awards and refunds change the user's
 * integral directly. accomplishTask locks the task only for the count check and the append of the
 * work.
 */
public final class JourneyTaskApi {

    /** A task as the server keeps it. */
    public static final class Task {
        public String taskId;
        public String userId;
        public String clubId;
        /** 1 photos, 2 a video. */
        public int type;
        public String content;
        public long award;
        public int taskCount;
        /** 0 open, 1 cancelled. */
        public int status;
        public String createTime;
        /** The work submitted, oldest first. */
        public final List<Work> works = new CopyOnWriteArrayList<>();
    }

    /** One member's work on a task. */
    public static final class Work {
        public String userId;
        public String content;
        public String taskUrl;
        public String createTime;
        /** 1: the publisher has objected to it. */
        public int complained;
    }

    /** Tasks, oldest first. */
    public final List<Task> tasks = new CopyOnWriteArrayList<>();

    private final BackendServer server;

    JourneyTaskApi(BackendServer s) {
        server = s;
        s.user("releaseJourneys", c -> {
            String content = c.need("content").trim();
            if (content.length() > 140) throw ApiError.fail("内容最多140个字");
            CircleApi.Moment m = new CircleApi.Moment();
            m.type = 3;
            m.contentType = 1;
            m.imgs = c.list("imgs");
            if (m.imgs.size() > 9) throw ApiError.fail("最多9张图片");
            m.cityId = c.str("currentCityId");
            m.cityName = c.need("currentCityName");
            m.targetCityId = c.str("targetCityId");
            m.targetCityName = c.need("targetCityName");
            m.targetTime = c.need("targetTime");
            m.momentId = c.data.newId();
            m.userId = c.me.userId;
            m.content = content;
            m.createTime = now();
            s.circle.moments.add(m);
            return m.momentId;
        });
        // Everyone's journeys, newest first (JourneyItem).
        s.user("getJourneys", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (CircleApi.Moment m : s.circle.moments) {
                if (m.type == 3) out.add(0, CircleApi.item(c.data, m));
            }
            return c.page(out);
        });

        s.user("releaseTask", c -> {
            Task t = new Task();
            t.clubId = c.str("clubId");
            if (t.clubId != null) needMember(t.clubId, c.me);
            fill(t, c);
            t.award = c.integer("award", 0);
            if (t.award < config("taskMinIntegral")) throw ApiError.fail("每人奖励最低" + config("taskMinIntegral"));
            UserApi.charge(c.me, t.award * t.taskCount);
            t.taskId = c.data.newId();
            t.userId = c.me.userId;
            t.createTime = now();
            tasks.add(t);
            return t.taskId;
        });
        s.user("updateTask", c -> {
            Task t = own(c);
            int oldCount = t.taskCount;
            Task changed = new Task();
            fill(changed, c);
            if (changed.taskCount < t.works.size()) throw ApiError.fail("任务人数不能少于已完成的人数");
            long diff = t.award * (changed.taskCount - oldCount);
            if (diff > 0) UserApi.charge(c.me, diff);
            else c.me.integral -= diff;
            t.taskCount = changed.taskCount;
            t.content = changed.content;
            t.type = changed.type;
            return null;
        });
        s.user("cancelMyTask", c -> {
            Task t = own(c);
            t.status = 1;
            c.me.integral += t.award * (t.taskCount - t.works.size());
            return null;
        });
        // Open tasks, newest first: a club's, or those of no club.
        s.user("getTaskList", c -> {
            String clubId = c.str("clubId");
            if (clubId != null) needMember(clubId, c.me);
            return c.page(list(c, t -> clubId == null ? t.clubId == null : clubId.equals(t.clubId)));
        });
        s.user("getHeTaskList", c -> {
            String userId = c.data.needUser(c.need("userId")).userId;
            return c.page(list(c, t -> t.userId.equals(userId)));
        });
        s.user("getMyPublishTaskList", c -> c.page(list(c, t -> t.userId.equals(c.me.userId))));
        s.user("accomplishTask", c -> {
            Task t = needTask(c);
            if (t.status != 0) throw ApiError.fail("任务已取消");
            if (t.userId.equals(c.me.userId)) throw ApiError.fail("不能参与自己的任务");
            if (t.clubId != null) needMember(t.clubId, c.me);
            if (work(t, c.me.userId) != null) throw ApiError.fail("你已完成该任务");
            Work w = new Work();
            w.userId = c.me.userId;
            w.content = c.need("content");
            w.taskUrl = c.need("taskUrl");
            w.createTime = now();
            synchronized (t) {
                if (t.works.size() >= t.taskCount) throw ApiError.fail("任务人数已满");
                t.works.add(w);
            }
            c.me.integral += t.award;
            return null;
        });
        // The work submitted for one of the user's tasks, newest first (TaskItemBean).
        s.user("getMyTaskList", c -> {
            Task t = needTask(c);
            if (!t.userId.equals(c.me.userId)) throw ApiError.fail("只能查看自己的任务");
            List<JsonObject> out = new ArrayList<>();
            for (Work w : t.works) {
                JsonObject json = new JsonObject();
                User member = c.data.user(w.userId);
                json.addProperty("userId", w.userId);
                json.addProperty("avatar", member == null ? null : member.avatar);
                json.addProperty("nickname", member == null ? null : member.nickname);
                json.addProperty("createTime", w.createTime);
                json.addProperty("joinContent", w.content);
                json.addProperty("type", t.type);
                json.addProperty("taskUrl", w.taskUrl);
                json.addProperty("taskId", t.taskId);
                out.add(0, json);
            }
            return out;
        });
        s.user("submitTaskComplaint", c -> {
            Task t = needTask(c);
            if (!t.userId.equals(c.me.userId)) throw ApiError.fail("只能对自己的任务提出异议");
            Work w = work(t, c.need("userId"));
            if (w == null) throw ApiError.fail("该用户未提交任务");
            if (w.complained == 1) throw ApiError.fail("已提交过异议");
            w.complained = 1;
            return null;
        });
    }

    /** The content, type and count of a release or an edit. */
    private void fill(Task t, Call c) throws ApiError {
        t.content = c.need("content").trim();
        if (t.content.length() > 100) throw ApiError.fail("任务内容最多100个字");
        t.type = c.integer("type", 0);
        if (t.type != 1 && t.type != 2) throw ApiError.fail("请选择任务类型");
        t.taskCount = c.integer("taskCount", 0);
        if (t.taskCount < config("taskMinCount")) throw ApiError.fail("任务人数最低" + config("taskMinCount"));
    }

    private long config(String key) {
        return server.config.getAsJsonObject("getConfig").get(key).getAsLong();
    }

    private void needMember(String clubId, User user) throws ApiError {
        ClubApi.Club club = server.club.clubs.get(clubId);
        if (club == null) throw ApiError.fail("俱乐部不存在");
        int[] state = club.members.get(user.userId);
        if (state == null || state[1] != 2) throw ApiError.fail("你不是该俱乐部的成员");
    }

    private Task needTask(Call c) throws ApiError {
        String id = c.need("taskId");
        for (Task t : tasks) {
            if (t.taskId.equals(id)) return t;
        }
        throw ApiError.fail("任务不存在");
    }

    /** The user's own open task. */
    private Task own(Call c) throws ApiError {
        Task t = needTask(c);
        if (!t.userId.equals(c.me.userId)) throw ApiError.fail("只能修改自己的任务");
        if (t.status != 0) throw ApiError.fail("任务已取消");
        return t;
    }

    private static Work work(Task t, String userId) {
        for (Work w : t.works) {
            if (w.userId.equals(userId)) return w;
        }
        return null;
    }

    /** The user's open tasks, as the info panel lists them. */
    List<JsonObject> tasksOf(Call c, String userId) {
        return list(c, t -> t.userId.equals(userId));
    }

    /** Open tasks that pass the filter, newest first (TaskItemBean), as the asking user sees them. */
    private List<JsonObject> list(Call c, java.util.function.Predicate<Task> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (Task t : tasks) {
            if (t.status == 0 && filter.test(t)) out.add(0, item(c.data, t, c.me));
        }
        return out;
    }

    private static JsonObject item(Data data, Task t, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("taskId", t.taskId);
        json.addProperty("userId", t.userId);
        User publisher = data.user(t.userId);
        if (publisher != null) {
            json.addProperty("avatar", publisher.avatar);
            json.addProperty("nickname", publisher.nickname);
        }
        json.addProperty("clubId", t.clubId);
        json.addProperty("taskType", t.clubId == null ? "1" : "2");
        json.addProperty("type", t.type);
        json.addProperty("content", t.content);
        json.addProperty("award", String.valueOf(t.award));
        json.addProperty("taskCount", t.taskCount);
        json.addProperty("applyCount", t.works.size());
        json.addProperty("status", t.status);
        json.addProperty("createTime", t.createTime);
        json.addProperty("userReportStatus", work(t, viewer.userId) != null ? 1 : 0);
        return json;
    }

    /** Test hook: a journey of the user, as releaseJourneys makes it. */
    public CircleApi.Moment addJourney(User user, String content, String cityName, String targetCityName, String targetTime) {
        CircleApi.Moment m = new CircleApi.Moment();
        m.type = 3;
        m.contentType = 1;
        m.momentId = server.data.newId();
        m.userId = user.userId;
        m.content = content;
        m.cityName = cityName;
        m.targetCityName = targetCityName;
        m.targetTime = targetTime;
        m.createTime = now();
        server.circle.moments.add(m);
        return m;
    }

    /** Test hook: the task with the id. */
    public Task task(String taskId) {
        for (Task t : tasks) {
            if (t.taskId.equals(taskId)) return t;
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
