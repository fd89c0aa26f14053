/*
 * Part of the backend stand-in (see BackendServer): accounts - SMS codes, login, register,
 * passwords, gender, certification audit, logout.
 * Endpoints of this area:
 * changePassword, changePwdByOldPwd, destroyAccount, getMyAuditLocation, login, logout, register,
 * sendForgetValidCode, sendSMS, sendValidCode, setUserSex, submitAudit
 *
 * SMS codes: one per request, printed to the log (Data.sendSmsCode), checked for real and used up.
 * Passwords: the app RSA-encrypts them (PKCS#1, random padding) with the public key in its code;
 * this stand-in has no private key, so it can't read or compare them. It keeps the last cipher
 * text as the account's password and takes any well-formed one (a 1024-bit RSA block in Base64)
 * as right: password login, and the old password of changePwdByOldPwd, are not really checked.
 * Account status, as LoggedInUser reads it: 0 banned, 1 valid, 2 under review, 3 to complete
 * (sex or certification missing), 4 refused (remark).
 */
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountApi {

    /** userId -> the password as the app sent it (RSA cipher text). */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** userId -> the order in which the audit was submitted. */
    private final Map<String, Long> audits = new ConcurrentHashMap<>();
    private final AtomicLong auditOrder = new AtomicLong();

    AccountApi(BackendServer s) {
        // Code login; an unknown number gets a new account that still has to be completed.
        s.open("sendValidCode", c -> sendCode(c.data, mobile(c)));
        s.open("sendSMS", c -> {
            String mobile = mobile(c);
            if (c.data.userByMobile(mobile) != null) throw ApiError.fail("该手机号已注册");
            return sendCode(c.data, mobile);
        });
        s.open("sendForgetValidCode", c -> {
            String mobile = mobile(c);
            if (c.data.userByMobile(mobile) == null) throw ApiError.fail("该手机号未注册");
            return sendCode(c.data, mobile);
        });
        s.open("login", c -> {
            String mobile = mobile(c);
            User user = c.data.userByMobile(mobile);
            if (c.has("validateCode")) {
                checkCode(c, mobile);
                if (user == null) {
                    user = c.data.addUser(mobile, "用户" + mobile.substring(7), 0);
                    user.status = 3;
                }
            } else {
                password(c, "password");
                if (user == null) throw ApiError.fail("该手机号未注册");
                if (!passwords.containsKey(user.userId)) throw ApiError.fail("尚未设置密码，请使用验证码登录");
            }
            return loggedIn(c.data, user);
        });
        s.open("register", c -> {
            String mobile = mobile(c);
            String password = password(c, "password");
            if (c.data.userByMobile(mobile) != null) throw ApiError.fail("该手机号已注册");
            checkCode(c, mobile);
            int sex = c.integer("sex", 0);
            User user = c.data.addUser(mobile, "用户" + mobile.substring(7), sex == 1 || sex == 2 ? sex : 0);
            // Only a man with his sex set needs no certification.
            user.status = user.sex == 1 ? 1 : 3;
            passwords.put(user.userId, password);
            return loggedIn(c.data, user);
        });
        s.open("changePassword", c -> {
            String mobile = mobile(c);
            String password = password(c, "password");
            User user = c.data.userByMobile(mobile);
            if (user == null) throw ApiError.fail("该手机号未注册");
            checkCode(c, mobile);
            passwords.put(user.userId, password);
            return null;
        });
        s.user("changePwdByOldPwd", c -> {
            password(c, "oldPwd");
            String password = password(c, "newPwd");
            if (!passwords.containsKey(c.me.userId)) throw ApiError.fail("尚未设置密码");
            passwords.put(c.me.userId, password);
            return null;
        });
        s.user("setUserSex", c -> {
            int sex = c.integer("sex", 0);
            if (sex != 1 && sex != 2) throw ApiError.fail("请选择性别");
            LocalDate birthday;
            try {
                birthday = LocalDate.parse(c.need("birthday"));
            } catch (RuntimeException e) {
                throw ApiError.fail("请选择出生年月日");
            }
            User me = c.me;
            me.sex = sex;
            me.birthday = birthday.toString();
            me.age = Period.between(birthday, LocalDate.now()).getYears();
            // A man is done; a woman goes on to certification (still 3).
            if (sex == 1 && me.status == 3) me.status = 1;
            return null;
        });
        s.user("submitAudit", c -> {
            for (String key : new String[]{"photos", "video", "studentIdcardCover", "studentIdcardPic", "videoNumber"}) {
                c.need(key);
            }
            if (c.list("photos").size() < 3) throw ApiError.fail("请上传三张照片");
            User me = c.me;
            if (me.status != 3 && me.status != 4) throw ApiError.fail("无需提交审核");
            me.status = 2;
            me.remark = null;
            audits.put(me.userId, auditOrder.incrementAndGet());
            return null;
        });
        // The place of the user's audit in the queue of those under review, from 1.
        s.user("getMyAuditLocation", c -> {
            Long mine = audits.get(c.me.userId);
            if (c.me.status != 2 || mine == null) throw ApiError.fail("没有审核中的资料");
            int place = 1;
            for (Map.Entry<String, Long> e : audits.entrySet()) {
                User other = c.data.user(e.getKey());
                if (e.getValue() < mine && other != null && other.status == 2) place++;
            }
            return place;
        });
        s.user("logout", c -> {
            c.data.logout(c.token);
            return null;
        });
        // Deleting the account takes a code sent to its mobile (sendValidCode); it ends banned.
        s.user("destroyAccount", c -> {
            checkCode(c, c.me.mobile);
            c.me.status = 0;
            c.data.logout(c.token);
            return null;
        });
    }

    /** Test hook: the password as the app last sent it (RSA cipher text), or null when none is set. */
    public String password(User user) {
        return passwords.get(user.userId);
    }

    /** Test hook: sets the password, as an RSA cipher text under the app's key. */
    public void setPassword(User user, String sealed) {
        passwords.put(user.userId, sealed);
    }

    /** Ends a review: the user becomes valid, or is refused with the remark. */
    public void review(User user, boolean pass, String remark) {
        audits.remove(user.userId);
        user.status = pass ? 1 : 4;
        user.remark = pass ? null : remark;
    }

    private static Object sendCode(Data data, String mobile) {
        data.sendSmsCode(mobile);
        return null;
    }

    private static String mobile(Call c) throws ApiError {
        String mobile = c.need("mobile").trim();
        if (!mobile.matches("1\\d{10}")) throw ApiError.fail("请输入正确的手机号码");
        return mobile;
    }

    private static void checkCode(Call c, String mobile) throws ApiError {
        if (!c.data.checkSmsCode(mobile, c.need("validateCode").trim())) throw ApiError.fail("验证码错误");
    }

    /** The RSA cipher text under the key, or code 400 when it isn't one. */
    private static String password(Call c, String key) throws ApiError {
        String sealed = c.need(key);
        try {
            if (Base64.getMimeDecoder().decode(sealed).length == 128) return sealed;
        } catch (IllegalArgumentException ignored) {
            // not Base64
        }
        throw ApiError.fail("密码格式错误");
    }

    private static Map<String, Object> loggedIn(Data data, User user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("t", data.login(user));
        answer.put("user", user);
        return answer;
    }
}
