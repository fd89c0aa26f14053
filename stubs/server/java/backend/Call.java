/* Part of the backend stand-in (see BackendServer): one request to a JSON endpoint. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Call {

    public final BackendServer server;
    public final Data data;
    public final String name;
    /** The {@code token} header, or null. */
    public final String token;
    /** The user the token belongs to, or null. */
    public final User me;
    /** The request's JSON body: the params of JSONReqParams. */
    public final JsonObject params;

    Call(BackendServer server, String name, String token, byte[] body) {
        this.server = server;
        this.data = server.data;
        this.name = name;
        this.token = token;
        this.me = server.data.userByToken(token);
        this.params = BackendServer.parseObject(new String(body, StandardCharsets.UTF_8));
    }

    public boolean has(String key) {
        JsonElement e = params.get(key);
        return e != null && !e.isJsonNull();
    }

    public JsonElement get(String key) {
        return params.get(key);
    }

    /** The param as text (a number as its digits), or null. */
    public String str(String key) {
        if (!has(key)) return null;
        JsonElement e = params.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The param as non-blank text, else code 400 "missing key". */
    public String need(String key) throws ApiError {
        String value = str(key);
        if (value == null || value.trim().isEmpty()) throw ApiError.fail("缺少参数 " + key);
        return value;
    }

    public int integer(String key, int fallback) {
        try {
            return has(key) ? Integer.parseInt(str(key).trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public double number(String key, double fallback) {
        try {
            return has(key) ? Double.parseDouble(str(key).trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A JSON array of strings, or a comma separated string, as a list (empty when absent). */
    public List<String> list(String key) {
        List<String> out = new ArrayList<>();
        if (!has(key)) return out;
        JsonElement e = params.get(key);
        if (e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) out.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
        } else {
            for (String item : e.getAsString().split(",")) if (!item.trim().isEmpty()) out.add(item.trim());
        }
        return out;
    }

    /** The page of a list that params current (from 1) and size (default 20) name. */
    public <T> List<T> page(List<T> all) {
        int size = Math.max(1, integer("size", 20));
        int from = (Math.max(1, integer("current", 1)) - 1) * size;
        if (from >= all.size()) return new ArrayList<>();   // (Gson cannot reflect on Collections.emptyList under JDK 17)
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
