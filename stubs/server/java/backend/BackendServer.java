/*
 * Stand-in for the app's own backend, which can't be had: a small working replacement on the
 * JDK's HTTP server, in memory, listening on 127.0.0.1. Compiled into the test class path; started
 * by the tests (com.lorvoro.social.testing.Backend) and by the start command.
 *
 * Passwords: the app RSA-encrypts them with the public key in its code. This stand-in has no
 * private key for it, so it cannot read them; see AccountApi for the rule it follows instead.
 * SMS codes are made per request and "sent" by printing them to the log; tests read them with
 * smsCode(mobile). Orders stay unpaid; only a test's call on this object marks one paid.
 * How to add handlers: stubs/server/README.md.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {

    /** A handler: returns the answer's data (any object, turned into JSON by Gson; null for none). */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A raw HTTP handler for paths outside the JSON API (uploads, files). */
    public interface RawHandler {
        void handle(HttpExchange exchange, String rest) throws IOException;
    }

    public static final int OK = 200;

    public static final Gson GSON = new GsonBuilder().create();

    /** The shared in-memory data. */
    public final Data data = new Data();
    /**
     * The settings file (system property {@code lorvoro.server.config}, default
     * stubs/server/config.json), with each "{host}" replaced by this server's URL.
     */
    public final JsonObject config;

    private final Map<String, Handler> openRoutes = new ConcurrentHashMap<>();
    private final Map<String, Handler> userRoutes = new ConcurrentHashMap<>();
    private final Map<String, RawHandler> rawRoutes = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastDone = System.nanoTime();

    // One per area; each registers its own endpoints in its constructor.
    public final AccountApi account;
    public final UserApi user;
    public final ImApi im;
    public final CircleApi circle;
    public final AlbumTopicApi albumTopic;
    public final ClubApi club;
    public final PartyApi party;
    public final JourneyTaskApi journeyTask;
    public final WalletApi wallet;
    public final HomeApi home;
    public final HomeTabsApi homeTabs;
    public final MediaApi media;
    public final AreaApi area;
    public final ImCloud imCloud;

    /**
     * @param port the port on 127.0.0.1, 0 for any free one
     */
    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        String configFile = System.getProperty("lorvoro.server.config", "stubs/server/config.json");
        config = parseObject(new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8)
                .replace("{host}", url()));
        account = new AccountApi(this);
        user = new UserApi(this);
        im = new ImApi(this);
        circle = new CircleApi(this);
        albumTopic = new AlbumTopicApi(this);
        club = new ClubApi(this);
        party = new PartyApi(this);
        journeyTask = new JourneyTaskApi(this);
        wallet = new WalletApi(this);
        home = new HomeApi(this);
        homeTabs = new HomeTabsApi(this);
        media = new MediaApi(this);
        area = new AreaApi(this);
        imCloud = new ImCloud(this);
    }

    public BackendServer start() {
        http.start();
        log("listening on " + url());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, ending with a slash: what the app's {@code lorvoro.api.host} is set to. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Registers an endpoint that anyone may call. */
    public void open(String name, Handler handler) {
        claim(name);
        openRoutes.put(name, handler);
    }

    /** Registers an endpoint that needs a logged-in user ({@link Call#me}); else code 401. */
    public void user(String name, Handler handler) {
        claim(name);
        userRoutes.put(name, handler);
    }

    private void claim(String name) {
        if (openRoutes.containsKey(name) || userRoutes.containsKey(name)) {
            throw new IllegalStateException("endpoint registered twice: " + name);
        }
    }

    /** Registers a raw handler for every path under /prefix/; null takes it away. */
    public void raw(String prefix, RawHandler handler) {
        if (handler == null) rawRoutes.remove(prefix); else rawRoutes.put(prefix, handler);
    }

    /** The last SMS code sent to this mobile, or null. */
    public String smsCode(String mobile) {
        return data.smsCodes.get(mobile);
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    /** Runs the stand-in alone: the port from {@code lorvoro.api.port} (default 8090). */
    public static void main(String[] args) throws Exception {
        new BackendServer(Integer.parseInt(System.getProperty("lorvoro.api.port", "8090"))).start();
        Thread.currentThread().join();
    }

    /** True when no request has been in hand for the last {@code millis} ms. */
    public boolean quietFor(long millis) {
        return busy.get() == 0 && System.nanoTime() - lastDone >= millis * 1_000_000L;
    }

    private void serve(HttpExchange exchange) throws IOException {
        busy.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.startsWith("/") ? path.substring(1) : path;
            int slash = name.indexOf('/');
            RawHandler raw = rawRoutes.get(slash < 0 ? name : name.substring(0, slash));
            if (raw != null) {
                raw.handle(exchange, slash < 0 ? "" : name.substring(slash + 1));
                return;
            }
            Handler open = openRoutes.get(name);
            Handler needsUser = userRoutes.get(name);
            if (open == null && needsUser == null) {
                log("no handler for " + name);
                send(exchange, 404, "text/plain", ("no handler for " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(this, name, exchange.getRequestHeaders().getFirst("token"),
                    readBody(exchange.getRequestBody()));
            JsonObject answer = new JsonObject();
            try {
                if (needsUser != null && call.me == null) {
                    throw new ApiError(401, "请先登录");
                }
                Object result = (needsUser != null ? needsUser : open).handle(call);
                answer.addProperty("code", OK);
                answer.addProperty("msg", "成功");
                answer.add("data", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
            } catch (ApiError e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            }
            log(name + " <- " + call.params + " -> " + answer.get("code"));
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Throwable e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastDone = System.nanoTime();
            busy.decrementAndGet();
        }
    }

    static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject parseObject(String json) {
        JsonElement element = json == null || json.trim().isEmpty() ? null : new JsonParser().parse(json);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }
}
