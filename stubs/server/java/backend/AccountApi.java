/*
 * Part of the backend stand-in (see BackendServer): accounts: SMS codes, register, login,
 * passwords, certification.
 * Endpoints of this area:
 * changePassword, changePwdByOldPwd, destroyAccount, getMyAuditLocation, login, logout, register,
 * sendForgetValidCode, sendSMS, sendValidCode, setUserSex, submitAudit
 *
 * Passwords: the app encrypts them with RSA (PKCS#1 v1.5, randomized) under the public key in its
 * code. The stand-in has no private key for that key, so it cannot read a password, and two
 * encryptions of one password differ. Its rule: a password field is accepted when it is a
 * well-formed cipher text of that key (the Base64 of 128 bytes); the stand-in keeps no password
 * and cannot tell a wrong one. Everything else is checked for real: the SMS code for register and
 * code login, the mobile being registered (or not) and the account's status.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Base64;

public final class AccountApi {

    AccountApi(BackendServer s) {
        // Code for registering: the mobile must be new.
        s.open("sendSMS", c -> {
            if (c.data.userByMobile(c.need("mobile")) != null) throw ApiError.fail("该手机号已注册");
            c.data.sendSmsCode(c.need("mobile"));
            return null;
        });
        // Code for code login and for account actions.
        s.open("sendValidCode", c -> {
            c.data.sendSmsCode(c.need("mobile"));
            return null;
        });
        // Code for resetting the password: the mobile must be registered.
        s.open("sendForgetValidCode", c -> {
            if (c.data.userByMobile(c.need("mobile")) == null) throw ApiError.fail("该手机号未注册");
            c.data.sendSmsCode(c.need("mobile"));
            return null;
        });
        // A new account; it has to pick a gender and pass certification before it is valid.
        s.open("register", c -> {
            String mobile = c.need("mobile");
            if (c.data.userByMobile(mobile) != null) throw ApiError.fail("该手机号已注册");
            checkPassword(c.need("password"));
            if (!c.data.checkSmsCode(mobile, c.str("validateCode"))) throw ApiError.fail("验证码错误");
            User user = c.data.addUser(mobile, null, c.integer("sex", 0));
            user.status = 3;
            return null;
        });
        // Login with a password, or with an SMS code (which also opens a new account for a new mobile).
        s.open("login", c -> {
            String mobile = c.need("mobile");
            User user = c.data.userByMobile(mobile);
            if (c.has("password")) {
                if (user == null) throw ApiError.fail("该手机号未注册");
                checkPassword(c.str("password"));
            } else {
                if (!c.data.checkSmsCode(mobile, c.str("validateCode"))) throw ApiError.fail("验证码错误");
                if (user == null) {
                    user = c.data.addUser(mobile, null, 0);
                    user.status = 3;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("t", c.data.login(user));
            answer.add("user", BackendServer.GSON.toJsonTree(user));
            return answer;
        });
        s.user("logout", c -> {
            c.data.logout(c.token);
            return null;
        });
    }

    /** See the top of this file: only the form of the cipher text can be checked. */
    static void checkPassword(String cipherText) throws ApiError {
        try {
            if (Base64.getMimeDecoder().decode(cipherText).length == 128) return;
        } catch (IllegalArgumentException ignored) {
        }
        throw ApiError.fail("密码格式错误");
    }
}
