/*
 * Part of the backend stand-in (see BackendServer): stands in for the Qiniu storage that
 * QiNiuStorageHelper uploads to and that the image URLs of QImageLoader point at.
 *   POST {host}upload         a Qiniu form upload: multipart with the parts "file", "key" (optional)
 *                             and "token" (any); answers {"key": .., "hash": ..}
 *   PUT  {host}upload/{key}   the raw bytes of a file; answers the same
 *   GET  {host}upload/token   an upload token of the form the Qiniu SDK parses (the stand-in
 *                             accepts any token; the signature part is not checked)
 *   GET  {host}file/{key}     the stored file; anything after '?' (Qiniu's image processing
 *                             suffixes) is ignored
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps uploaded bytes in memory in the files map and serves them through two raw routes on the
 * BackendServer. upload hands out a token for GET token. Otherwise it takes the file from the raw
 * body, or from the multipart part named file for POST, and stores it under the given key or its
 * hash. It answers with the key and hash as JSON. The file route looks up the decoded key and
 * guesses the content type from its name.
 */
public final class MediaApi {

    /** key -> the stored bytes. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    MediaApi(BackendServer s) {
        s.raw("upload", this::upload);
        s.raw("file", (exchange, key) -> {
            byte[] bytes = files.get(URLDecoder.decode(key, "UTF-8"));
            if (bytes == null) {
                BackendServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(key);
            BackendServer.send(exchange, 200, type != null ? type : "application/octet-stream", bytes);
        });
    }

    private void upload(HttpExchange exchange, String rest) throws IOException {
        String method = exchange.getRequestMethod();
        if (method.equals("GET") && rest.equals("token")) {
            String policy = "{\"scope\":\"lorvoro\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            String token = "standin:standin:" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            BackendServer.send(exchange, 200, "text/plain", token.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = BackendServer.readBody(exchange.getRequestBody());
        String key = rest.isEmpty() ? null : URLDecoder.decode(rest, "UTF-8");
        byte[] file = body;
        if (method.equals("POST")) {
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            int at = type.indexOf("boundary=");
            if (at < 0) {
                BackendServer.send(exchange, 400, "text/plain", "multipart expected".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, byte[]> parts = multipart(body, type.substring(at + 9).replace("\"", "").trim());
            file = parts.get("file");
            if (parts.containsKey("key")) key = new String(parts.get("key"), StandardCharsets.UTF_8);
        }
        if (file == null) {
            BackendServer.send(exchange, 400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The hash here is the hex SHA-1 of the bytes, unlike Qiniu's hash, which is its own
        // URL-safe Base64 etag. A keyless upload is therefore stored under a different key than
        // Qiniu would give it.
        String hash = sha1(file);
        if (key == null || key.isEmpty()) key = hash;
        files.put(key, file);
        BackendServer.log("stored " + key + " (" + file.length + " bytes)");
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", hash);
        BackendServer.send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new ConcurrentHashMap<>();
        // ISO-8859-1 maps each byte to one char, so the text splits without harming binary parts.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
