/*
 * Part of the backend stand-in (see BackendServer): the IM cloud's delivery. The IM stand-in
 * (stubs/rong) runs in the app's class loader and this server outside it, so they talk over HTTP,
 * each call carrying the IM token that getRongYunToken issued (header "token"):
 * - POST im/send {type, targetId, objectName, content (Base64 of the encoded content)}: a private
 *   message lands with its target, a club's (group "club-<clubId>") with the club's other members;
 * - GET im/fetch: what has landed for the caller since the last fetch, oldest first, as
 *   [{type, targetId, senderUserId, objectName, content}], targetId as the receiver sees it.
 * notice() sends the app's system notices (LorvoRo:CommonSystemMessage) to the user concerned.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class ImCloud {

    /** The sender of system notices: the system assistant of the settings (lorvoroRongyunSystemInfo). */
    private final String assistantId;
    /** userId -> the messages that have landed for that user and not been fetched yet. */
    private final Map<String, JsonArray> inboxes = new HashMap<>();

    ImCloud(BackendServer s) {
        assistantId = s.config.getAsJsonObject("getConfig").get("lorvoroRongyunSystemInfo").getAsString().split(",")[0];
        s.raw("im", (exchange, rest) -> {
            String token = String.valueOf(exchange.getRequestHeaders().getFirst("token"));
            if (!token.startsWith(ImApi.TOKEN_PREFIX)) {
                BackendServer.send(exchange, 401, "text/plain", "bad token".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String me = token.substring(ImApi.TOKEN_PREFIX.length());
            if (rest.equals("send")) {
                JsonObject m = BackendServer.parseObject(new String(BackendServer.readBody(exchange.getRequestBody()), StandardCharsets.UTF_8));
                String type = m.get("type").getAsString();
                String targetId = m.get("targetId").getAsString();
                m.addProperty("senderUserId", me);
                if (type.equals("private")) {
                    m.addProperty("targetId", me);
                    deliver(targetId, m);
                } else if (type.equals("group") && targetId.startsWith("club-")) {
                    ClubApi.Club club = s.club.clubs.get(targetId.substring("club-".length()));
                    if (club != null) {
                        for (Map.Entry<String, int[]> member : ClubApi.snapshot(club)) {
                            if (member.getValue()[1] == 2 && !member.getKey().equals(me)) deliver(member.getKey(), m);
                        }
                    }
                }
                BackendServer.log("im send " + m.get("objectName").getAsString() + " " + type + "/" + targetId + " from " + me);
                BackendServer.send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonArray inbox;
                synchronized (this) {
                    inbox = inboxes.remove(me);
                }
                byte[] body = (inbox == null ? new JsonArray() : inbox).toString().getBytes(StandardCharsets.UTF_8);
                BackendServer.send(exchange, 200, "application/json; charset=utf-8", body);
            }
        });
    }

    private synchronized void deliver(String userId, JsonObject message) {
        inboxes.computeIfAbsent(userId, k -> new JsonArray()).add(message.deepCopy());
    }

    /** A friend notice for the user (FriendInfo): who asked, agreed or deleted. */
    public void friendNotice(String userId, String lorvoroType, User from) {
        notice(userId, lorvoroType, fields("friendUserId", from.userId, "nickname", from.nickname));
    }

    /** A notice's data: the keys and their values, in pairs. */
    public static JsonObject fields(String... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) json.addProperty(pairs[i], pairs[i + 1]);
        return json;
    }

    /** A system notice for the user: its kind (lorvoroType) and its data, made JSON. */
    public void notice(String userId, String lorvoroType, Object data) {
        JsonObject content = new JsonObject();
        content.addProperty("lorvoroType", lorvoroType);
        content.add("data", BackendServer.GSON.toJsonTree(data));
        JsonObject m = new JsonObject();
        m.addProperty("type", "private");
        m.addProperty("targetId", assistantId);
        m.addProperty("senderUserId", assistantId);
        m.addProperty("objectName", "LorvoRo:CommonSystemMessage");
        m.addProperty("content", Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)));
        deliver(userId, m);
    }
}
