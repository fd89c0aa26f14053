/*
 * parse turns a raw body into code, msg and data without throwing: any parse failure gives
 * CODE_BAD_RESPONSE with a fixed message. A 401 answer while the user is logged in also logs the
 * user out as a side effect, so any answer passed through parse can end the session. Callers then
 * test isOK or isBalanceNotEnough and hand data to Gson.
 */
package com.lorvoro.social.network;

import android.content.Context;

import com.lorvoro.social.manager.UserManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.torletor.core.base.mvp.BaseView;

/**
 * The backend's answer: {@code {"code": .., "msg": .., "data": ..}}. {@code data} is kept as JSON
 * text (an object or array as its JSON, a string as the string itself) for the callers' Gson.
 */
public class StringRespond {

    /** Success. */
    public static final int CODE_OK = 200;
    /** The token is missing, unknown or expired: the user has to log in again. */
    public static final int CODE_TOKEN_INVALID = 401;
    /** The balance (diamonds) doesn't cover the action. */
    public static final int CODE_BALANCE_NOT_ENOUGH = 402;
    /** The answer wasn't the backend's JSON. */
    public static final int CODE_BAD_RESPONSE = -1;

    public int code;
    public String msg;
    public String data;

    /**
     * @param view the asking view, or null. With a view, an invalid token also opens the login
     *             page, before the caller looks at the result.
     */
    public static StringRespond parse(String json, BaseView view) {
        StringRespond respond = new StringRespond();
        try {
            JSONObject object = new JSONObject(json);
            // A body without a code counts as bad; for example, {"msg":"x"} gives code -1 with msg
            // x.
            respond.code = object.optInt("code", CODE_BAD_RESPONSE);
            // isNull covers both a missing key and an explicit null, so msg becomes null and not
            // the text "null".
            respond.msg = object.isNull("msg") ? null : object.optString("msg");
            Object data = object.opt("data");
            // For example, data {"id":1} keeps its JSON text, data "abc" becomes abc without
            // quotes, and data 5 becomes 5.
            if (data instanceof JSONObject || data instanceof JSONArray) {
                respond.data = data.toString();
            } else if (data != null && data != JSONObject.NULL) {
                respond.data = String.valueOf(data);
            }
        } catch (Exception e) {
            // A null or non-JSON body lands here, and this overwrites any code already set before
            // the failure.
            respond.code = CODE_BAD_RESPONSE;
            respond.msg = "数据解析失败";
        }
        // The token is no longer known to the server: log out, and with a view, open the login page.
        if (respond.code == CODE_TOKEN_INVALID && UserManager.instance().isLogin()) {
            UserManager.instance().logout();
            // The context is looked up only after logout, and a view with no context is treated
            // like no view.
            Context context = view == null ? null : view.getContext();
            if (context != null) {
                UserManager.instance().openLoginPage(context);
            }
        }
        return respond;
    }

    public boolean isOK() {
        return code == CODE_OK;
    }

    public boolean isBalanceNotEnough() {
        return code == CODE_BALANCE_NOT_ENOUGH;
    }
}
