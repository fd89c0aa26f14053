/*
 * Part of the backend stand-in (see BackendServer): parties (ui/party).
 * Endpoints of this area:
 * auditReportMember, cacelMyActivity, getActivityList, getActivityParticulars, getMyActivity,
 * publishActivity, reportConfirmPresence, reportSignOut, starterConfirmPresence, updateActivity,
 * updateApplyActivityArriveTime, userApplyActivity, userExitActivity
 *
 * A party (PartyInfo) has status 1 open, 2 ended (past its end), 4 cancelled. Each user's part in
 * it is a report (PartyBean.Report): the publisher's (role 1) is made with the party; an
 * application (role 0) is 1 under review, 2 agreed, 3 refused. Publishing holds the award of every
 * invited member (activityAwardRose x inviteCount diamonds); a member who signed in and signs out
 * on time gets the award from it (half when late), and cancelling gives the rest back.
 * Dates are "yyyy-MM-dd HH:mm:ss". Sign-in runs from 15 minutes before the start (on time until
 * the start, late for 15 minutes after it); sign-out from 15 minutes before the end to 15 minutes
 * after it, within SIGN_OUT_METERS of the place. userActivityStatus is the agreed member's state
 * (the codes PartyBean reads): 0 before sign-in, 1 sign in on time, 9 sign in late, 4 absent,
 * 2 / 12 signed in (on time / late) before sign-out, 10 / 11 sign out now, 5 / 7 signed out,
 * 6 / 8 not signed out.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Keeps parties in memory by activityId and registers its handlers on the BackendServer in the
 * constructor. A party's status is worked out on each read: a stored 1 reads as 2 once the clock
 * passes the end plus WINDOW. activityStatus derives a member's state from the clock and the
 * report's reportConfirm and signedOut, and sign-in and sign-out check that state under the
 * party's lock before changing the report. Diamonds move between the publisher's integral and the
 * deposit under a lock on the user. Sign-out awards are capped by what the deposit still holds.
 * Listings sort by activityId as a number, newest first, then page.
 */
public final class PartyApi {

    static final long WINDOW = 15 * 60 * 1000L;
    static final long SIGN_OUT_METERS = 1000;

    /** A party as the server keeps it. */
    public static final class Party {
        public String activityId;
        public String userId;
        public String subject;
        public String content;
        public String address;
        public String addressIntro;
        public String latitude;
        public String longitude;
        public String startDate;
        public String endDate;
        public int inviteCount;
        public int activityAwardRose;
        public int isProvideTicket;
        public int isAnonymous;
        public int status = 1;
        /** The diamonds still held for the members' awards. */
        public long deposit;
        /** userId -> report, the publisher's first. */
        public final Map<String, Report> reports = new LinkedHashMap<>();
    }

    /** A user's part in a party. */
    public static final class Report {
        public String reportId;
        public String userId;
        public String arriveTime;
        public int role;
        public int status;
        public int reportConfirm;
        public int starterConfirm;
        public boolean signedOut;
        public long createTime;
    }

    /** activityId -> party. */
    public final Map<String, Party> parties = new ConcurrentHashMap<>();

    private final BackendServer server;

    PartyApi(BackendServer s) {
        server = s;
        s.user("publishActivity", c -> {
            Party p = new Party();
            p.subject = c.need("subject").trim();
            p.activityAwardRose = number(c.need("activityAwardRose"), "activityAwardRose");
            if (p.activityAwardRose <= 0) throw ApiError.fail("请设置活动奖励");
            edit(c, p);
            long cost = (long) p.activityAwardRose * p.inviteCount;
            synchronized (c.me) {
                if (c.me.integral < cost) throw new ApiError(402, "余额不足");
                c.me.integral -= cost;
            }
            p.deposit = cost;
            p.activityId = c.data.newId();
            p.userId = c.me.userId;
            Report own = report(c.me.userId, 1, 2, null);
            p.reports.put(own.userId, own);
            parties.put(p.activityId, p);
            return p.activityId;
        });
        // The publisher changes all but the subject and the award; the diamonds held follow the
        // invite count.
        s.user("updateActivity", c -> {
            Party p = ownParty(c);
            synchronized (p) {
                int taken = agreed(p).size();
                if (c.integer("inviteCount", 0) < taken) throw ApiError.fail("已有" + taken + "人通过报名，邀请人数不能少于" + taken);
                long change = (long) p.activityAwardRose * (c.integer("inviteCount", 0) - p.inviteCount);
                synchronized (c.me) {
                    if (c.me.integral < change) throw new ApiError(402, "余额不足");
                    edit(c, p);
                    c.me.integral -= change;
                }
                p.deposit += change;
            }
            return null;
        });
        s.user("getActivityList", c -> infos(c, p -> true));
        s.user("getMyActivity", c -> infos(c, p -> p.reports.containsKey(c.me.userId)));
        s.user("getActivityParticulars", c -> detail(party(c), c.me));
        s.user("userApplyActivity", c -> {
            Party p = party(c);
            String arriveTime = c.need("arriveTime");
            time(arriveTime);
            synchronized (p) {
                if (status(p) != 1) throw ApiError.fail("聚会已结束或已取消");
                if (System.currentTimeMillis() > time(p.startDate)) throw ApiError.fail("聚会已开始");
                Report r = p.reports.get(c.me.userId);
                if (r != null && r.role == 1) throw ApiError.fail("不能报名自己发起的聚会");
                if (r != null && r.status != 3) throw ApiError.fail("你已报名该聚会");
                if (agreed(p).size() >= p.inviteCount) throw ApiError.fail("报名人数已满");
                p.reports.put(c.me.userId, report(c.me.userId, 0, 1, arriveTime));
            }
            s.imCloud.notice(p.userId, "userApplyJoinActivity", ImCloud.fields("userId", c.me.userId, "nickname", c.me.nickname, "activityId", p.activityId, "subject", p.subject));
            return null;
        });
        s.user("updateApplyActivityArriveTime", c -> {
            String reportId = c.need("reportId");
            String arriveTime = c.need("arriveTime");
            time(arriveTime);
            for (Party p : parties.values()) {
                Report r = p.reports.get(c.me.userId);
                if (r != null && reportId.equals(r.reportId)) {
                    if (status(p) != 1) throw ApiError.fail("聚会已结束或已取消");
                    r.arriveTime = arriveTime;
                    return null;
                }
            }
            throw ApiError.fail("报名不存在");
        });
        s.user("auditReportMember", c -> {
            Party p = ownParty(c);
            int status = c.integer("status", 0);
            if (status != 2 && status != 3) throw ApiError.fail("参数错误 status");
            synchronized (p) {
                Report r = applicant(p, c.need("userId"));
                if (r.status != 1) throw ApiError.fail("该报名已处理");
                if (status == 2 && agreed(p).size() >= p.inviteCount) throw ApiError.fail("报名人数已满");
                r.status = status;
            }
            if (status == 2) {
                s.imCloud.notice(c.need("userId"), "userApplyJoinActivityPassAudit", ImCloud.fields("userId", c.me.userId, "nickname", c.me.nickname, "activityId", p.activityId, "subject", p.subject));
            }
            return null;
        });
        s.user("starterConfirmPresence", c -> {
            Party p = ownParty(c);
            Report r = applicant(p, c.need("userId"));
            if (r.status != 2) throw ApiError.fail("该用户未通过报名");
            r.starterConfirm = 1;
            return null;
        });
        // Sign in: data "1" on time, "2" late.
        s.user("reportConfirmPresence", c -> {
            Party p = party(c);
            Report r = p.reports.get(c.me.userId);
            if (r == null || r.role == 1 || r.status != 2) throw ApiError.fail("你未通过报名");
            synchronized (p) {
                String state = activityStatus(p, r);
                if ("1".equals(state)) r.reportConfirm = 1;
                else if ("9".equals(state)) r.reportConfirm = 2;
                else throw ApiError.fail(r.reportConfirm != 0 ? "你已签到" : "不在签到时间内");
            }
            return String.valueOf(r.reportConfirm);
        });
        s.user("reportSignOut", c -> {
            Party p = party(c);
            Report r = p.reports.get(c.me.userId);
            if (r == null || r.role == 1 || r.status != 2) throw ApiError.fail("你未通过报名");
            double lat = c.number("latitude", Double.NaN), lng = c.number("longitude", Double.NaN);
            synchronized (p) {
                String state = activityStatus(p, r);
                if (!"10".equals(state) && !"11".equals(state)) throw ApiError.fail("不在签退时间内");
                if (Double.isNaN(lat) || Double.isNaN(lng) || Data.distance(lat, lng,
                        Double.parseDouble(p.latitude), Double.parseDouble(p.longitude)) > SIGN_OUT_METERS) {
                    throw ApiError.fail("你不在聚会地点附近，请到聚会地点签退");
                }
                r.signedOut = true;
                long award = r.reportConfirm == 1 ? p.activityAwardRose : p.activityAwardRose / 2;
                award = Math.min(award, p.deposit);
                p.deposit -= award;
                User member = c.me;
                synchronized (member) {
                    member.integral += award;
                }
            }
            return null;
        });
        s.user("cacelMyActivity", c -> {
            Party p = ownParty(c);
            synchronized (p) {
                p.status = 4;
                synchronized (c.me) {
                    c.me.integral += p.deposit;
                }
                p.deposit = 0;
            }
            return null;
        });
        s.user("userExitActivity", c -> {
            Party p = party(c);
            synchronized (p) {
                Report r = p.reports.get(c.me.userId);
                if (r == null) throw ApiError.fail("你未报名该聚会");
                if (r.role == 1) throw ApiError.fail("发起者不能退出，请取消聚会");
                if (r.reportConfirm != 0) throw ApiError.fail("你已签到，不能退出");
                p.reports.remove(c.me.userId);
            }
            return null;
        });
    }

    // ---- test hooks ----

    /** A party of the owner's, open, with the given dates ("yyyy-MM-dd HH:mm:ss"); nothing is charged. */
    public String addParty(User owner, String subject, String startDate, String endDate, String latitude, String longitude) {
        Party p = new Party();
        p.activityId = server.data.newId();
        p.userId = owner.userId;
        p.subject = subject;
        p.content = subject;
        p.address = subject;
        p.addressIntro = subject;
        p.latitude = latitude;
        p.longitude = longitude;
        p.startDate = startDate;
        p.endDate = endDate;
        p.inviteCount = 5;
        p.activityAwardRose = 10;
        p.deposit = 50;
        p.reports.put(owner.userId, report(owner.userId, 1, 2, null));
        parties.put(p.activityId, p);
        return p.activityId;
    }

    /** The user's application to the party, with its review status (1 under review, 2 agreed, 3 refused). */
    public Report addApplication(String activityId, User user, int status) {
        Party p = parties.get(activityId);
        Report r = report(user.userId, 0, status, p.startDate);
        p.reports.put(user.userId, r);
        return r;
    }

    // ---- helpers ----

    /** The fields both publishing and editing set, all checked before any is set. */
    private static void edit(Call c, Party p) throws ApiError {
        String start = c.need("startDate"), end = c.need("endDate");
        if (time(end) - time(start) < 3600 * 1000) throw ApiError.fail("聚会开始结束时间至少间隔一小时");
        String addressIntro = c.need("addressIntro"), content = c.need("content");
        String latitude = coordinate(c, "latitude"), longitude = coordinate(c, "longitude");
        int inviteCount = c.integer("inviteCount", 0);
        if (inviteCount < 1) throw ApiError.fail("邀请人数至少1人");
        p.startDate = start;
        p.endDate = end;
        p.addressIntro = addressIntro;
        p.address = c.str("address");
        p.latitude = latitude;
        p.longitude = longitude;
        p.content = content;
        p.inviteCount = inviteCount;
        p.isAnonymous = c.integer("isAnonymous", 0);
        p.isProvideTicket = c.integer("isProvideTicket", 0);
    }

    private static String coordinate(Call c, String key) throws ApiError {
        String value = c.need(key);
        try {
            Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw ApiError.fail("参数错误 " + key);
        }
        return value;
    }

    private static int number(String value, String key) throws ApiError {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.fail("参数错误 " + key);
        }
    }

    static long time(String date) throws ApiError {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setLenient(false);
            return format.parse(date).getTime();
        } catch (ParseException e) {
            throw ApiError.fail("时间格式错误 " + date);
        }
    }

    private Report report(String userId, int role, int status, String arriveTime) {
        Report r = new Report();
        r.reportId = server.data.newId();
        r.userId = userId;
        r.role = role;
        r.status = status;
        r.arriveTime = arriveTime;
        r.createTime = System.currentTimeMillis();
        return r;
    }

    private Party party(Call c) throws ApiError {
        Party p = parties.get(c.need("activityId"));
        if (p == null) throw ApiError.fail("聚会不存在");
        return p;
    }

    /** The party, which must be the caller's and open. */
    private Party ownParty(Call c) throws ApiError {
        Party p = party(c);
        if (!p.userId.equals(c.me.userId)) throw ApiError.fail("只有发起者可以操作");
        if (status(p) != 1) throw ApiError.fail("聚会已结束或已取消");
        return p;
    }

    private static Report applicant(Party p, String userId) throws ApiError {
        Report r = p.reports.get(userId);
        if (r == null || r.role == 1) throw ApiError.fail("该用户未报名");
        return r;
    }

    private static List<Report> agreed(Party p) {
        return p.reports.values().stream().filter(r -> r.role == 0 && r.status == 2).collect(Collectors.toList());
    }

    /** 1 open, 2 ended, 4 cancelled. */
    static int status(Party p) {
        if (p.status != 1) return p.status;
        try {
            return System.currentTimeMillis() > time(p.endDate) + WINDOW ? 2 : 1;
        } catch (ApiError e) {
            return 1;
        }
    }

    /** The state of an agreed member by the clock (see the header). */
    static String activityStatus(Party p, Report r) throws ApiError {
        if (r.role == 1 || r.status != 2) return "0";
        long now = System.currentTimeMillis(), start = time(p.startDate), end = time(p.endDate);
        boolean onTime = r.reportConfirm == 1;
        if (r.signedOut) return onTime ? "5" : "7";
        if (r.reportConfirm == 0) {
            if (now < start - WINDOW) return "0";
            if (now <= start) return "1";
            if (now <= start + WINDOW) return "9";
            return "4";
        }
        if (now < end - WINDOW) return onTime ? "2" : "12";
        if (now <= end + WINDOW) return onTime ? "10" : "11";
        return onTime ? "6" : "8";
    }

    private List<JsonObject> infos(Call c, java.util.function.Predicate<Party> which) {
        List<Party> list = parties.values().stream().filter(which)
                .sorted(Comparator.comparingLong((Party p) -> Long.parseLong(p.activityId)).reversed())
                .collect(Collectors.toList());
        List<JsonObject> out = new ArrayList<>();
        for (Party p : c.page(list)) out.add(info(p, c.me));
        return out;
    }

    /** PartyInfo, with the viewer's review status (null when they have not applied). */
    private JsonObject info(Party p, User viewer) {
        JsonObject json = BackendServer.GSON.toJsonTree(p).getAsJsonObject();
        json.remove("reports");
        json.remove("deposit");
        json.addProperty("status", status(p));
        User owner = server.data.user(p.userId);
        if (owner != null) {
            json.addProperty("nickname", owner.nickname);
            json.addProperty("avatar", owner.avatar);
            json.addProperty("sex", owner.sex);
            json.addProperty("smallImg", owner.avatar);
            json.addProperty("imgs", owner.avatar);
        }
        List<String> tags = new ArrayList<>();
        if (p.isProvideTicket == 1) tags.add("提供门票");
        if (p.isAnonymous == 1) tags.add("匿名");
        json.addProperty("tags", String.join(",", tags));
        json.addProperty("applyCount", p.reports.size() - 1);
        json.addProperty("joinCount", agreed(p).size());
        Report mine = viewer == null ? null : p.reports.get(viewer.userId);
        json.addProperty("role", mine != null && mine.role == 1 ? 1 : 0);
        json.addProperty("userReportStatus", mine == null ? null : String.valueOf(mine.status));
        return json;
    }

    private JsonElement report(Party p, Report r) {
        JsonObject json = BackendServer.GSON.toJsonTree(r).getAsJsonObject();
        json.remove("signedOut");
        json.remove("createTime");
        json.addProperty("activityId", p.activityId);
        json.addProperty("startDate", p.startDate);
        json.addProperty("address", p.addressIntro);
        json.addProperty("subject", p.subject);
        json.addProperty("createTime", String.valueOf(r.createTime));
        User user = server.data.user(r.userId);
        if (user != null) {
            json.addProperty("nickname", user.nickname);
            json.addProperty("avatar", user.avatar);
        }
        return json;
    }

    /** PartyBean: the party, the viewer's report and state, and every report. */
    private JsonObject detail(Party p, User viewer) throws ApiError {
        JsonObject json = new JsonObject();
        json.add("activity", info(p, viewer));
        Report mine = p.reports.get(viewer.userId);
        json.addProperty("isApply", mine == null ? 0 : 1);
        json.addProperty("userActivityStatus", mine == null ? "0" : activityStatus(p, mine));
        if (mine != null) json.add("userReportInfo", report(p, mine));
        json.add("reports", BackendServer.GSON.toJsonTree(p.reports.values().stream()
                .map(r -> report(p, r)).collect(Collectors.toList())));
        return json;
    }
}
