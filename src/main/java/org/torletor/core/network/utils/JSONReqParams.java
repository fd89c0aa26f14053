/*
 * Collects one request's params in insertion order and hands them out as JSON text, as the live
 * map, or as a JSON request body.
 */
package org.torletor.core.network.utils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The params of one request. They leave either as the pair (getEncryptedJSONString, getMap) that
 * the service methods take, or as a JSON RequestBody (buildRequestBody).
 * <p>
 * The code holds no key or cipher for the body: its one key is the RSA public key that the
 * account screens use on the password field alone (RSAUtils), which can neither carry a whole
 * body nor be read back by the server. So the "encrypted" JSON string is the params' plain JSON.
 */
public final class JSONReqParams {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A LinkedHashMap keeps keys in the order they were put, in both the JSON and the query
     * string; putting a key again replaces its value but keeps its first place.
     */
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    private JSONReqParams() {
    }

    public static JSONReqParams construct() {
        return new JSONReqParams();
    }

    /**
     * A null value is left out, as Gson leaves it out of the JSON.
     */
    public JSONReqParams put(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public String getEncryptedJSONString() {
        // A new Gson is made on each call, and the text reflects every put made so far.
        return new Gson().toJson(params);
    }

    /**
     * The same params, plain; the service sends them as the query string.
     */
    public HashMap<String, Object> getMap() {
        // This is the live map, not a copy: later puts show up in it, and changes made through it
        // show up in the JSON.
        return params;
    }

    public RequestBody buildRequestBody() {
        // The body carries the same JSON as getEncryptedJSONString, sent as UTF-8
        // application/json.
        return RequestBody.create(JSON, getEncryptedJSONString());
    }
}
