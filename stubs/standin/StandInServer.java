// Stand-in for the app's backend server (the real one cannot be had): a small HTTP server on the JDK's
// com.sun.net.httpserver, bound to 127.0.0.1 on a free port, serving the /xgtv.php/v1/ API the app's
// Retrofit service calls and /files/<name> downloads. Seed data (app config, adverts, videos, activation
// codes) comes from standin/seed.json on the classpath; users, tokens, history and collections live in
// memory. Nobody is a member unless a test calls markPaid.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    private static final String API = "/xgtv.php/v1/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String INVITE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** The live app config; tests may change it between requests. splash_img is answered absolute. */
    public final JsonObject appConfig;
    /** The live advert list; tests may clear or add. Relative content/link values are answered absolute. */
    public final JsonArray adverts;
    final JsonArray videos;
    private final Set<String> activeCodes = new HashSet<>();

    final Map<String, Endpoint> endpoints = new HashMap<>(); // "GET app_config" -> handler
    final Map<String, User> users = new HashMap<>();         // by user name
    private final Map<String, User> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService executor;
    private final HttpServer http;
    private int nextUserId = 1;

    interface Endpoint { Reply handle(Call call); }

    record Reply(int code, String msg, JsonElement data) {}

    /** Thrown by a handler to answer a failure: code 0 (msg says why) or -1 (login expired). */
    static final class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    static final class User {
        final int id;
        final String name, passwordMd5, inviteCode;
        long endTime;                                                        // seconds; 0 = not a member
        final Map<Integer, JsonObject> history = new HashMap<>();           // by vod_id
        final LinkedHashSet<Integer> collects = new LinkedHashSet<>();      // oldest first
        User(int id, String name, String passwordMd5, String inviteCode) {
            this.id = id; this.name = name; this.passwordMd5 = passwordMd5; this.inviteCode = inviteCode;
        }
    }

    /** One request: query and form parameters merged, the raw body, the token header. */
    record Call(Map<String, String> params, String body, String token) {
        String param(String name) { return params.getOrDefault(name, "").trim(); }
    }

    private StandInServer() throws IOException {
        JsonObject seed;
        try (InputStream in = resource("/standin/seed.json")) {
            if (in == null) throw new IllegalStateException("standin/seed.json is not on the classpath");
            seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
        }
        appConfig = seed.getAsJsonObject("app_config");
        adverts = seed.getAsJsonArray("adverts");
        videos = seed.getAsJsonArray("videos");
        seed.getAsJsonArray("active_codes").forEach(code -> activeCodes.add(code.getAsString()));

        endpoints.put("GET app_config", this::appConfigInfo);
        endpoints.put("GET start_advert", this::startAdvert);
        endpoints.put("POST login", this::login);
        endpoints.put("POST register", this::register);
        endpoints.put("POST logout", this::logout);
        endpoints.put("GET history_list", this::historyList);
        endpoints.put("POST history_remove", this::historyRemove);
        endpoints.put("POST history_save", this::historySave);
        endpoints.put("POST history_sync", this::historySync);
        endpoints.put("POST collect", this::collect);
        endpoints.put("POST collect_cancel", this::collectCancel);
        endpoints.put("GET collect_list", this::collectList);
        // each screen's own endpoints and seed data
        MainEndpoints.register(this);
        SearchEndpoints.register(this);
        DetailEndpoints.register(this);
        ListEndpoints.register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
    }

    public static StandInServer start() {
        try {
            StandInServer server = new StandInServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Makes the user a member for a year from now. Only tests call this. */
    public synchronized void markPaid(String userName) {
        User user = users.get(userName);
        if (user == null) throw new IllegalArgumentException("no such user: " + userName);
        user.endTime = System.currentTimeMillis() / 1000 + 365L * 24 * 3600;
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start();
        System.out.println("stand-in server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- endpoints (each runs under the server's lock) ----

    private Reply appConfigInfo(Call c) {
        JsonObject config = appConfig.deepCopy();
        JsonObject img = config.getAsJsonObject("img_config");
        if (img != null && img.has("splash_img")) img.addProperty("splash_img", absolute(str(img, "splash_img")));
        return ok("获取成功", config);
    }

    private Reply startAdvert(Call c) {
        for (JsonElement e : adverts) {
            JsonObject advert = e.getAsJsonObject();
            if (!"start".equals(str(advert, "position"))) continue;
            advert = advert.deepCopy();
            advert.addProperty("content", absolute(str(advert, "content")));
            advert.addProperty("link", absolute(str(advert, "link")));
            return ok("获取成功", advert);
        }
        return ok("暂无广告", null);
    }

    private Reply login(Call c) {
        User user = users.get(c.param("user_name"));
        if (user == null) throw refuse("账号不存在");
        if (!user.passwordMd5.equalsIgnoreCase(c.param("password"))) throw refuse("账号或密码错误");
        String token = HexFormat.of().formatHex(randomBytes(16));
        tokens.put(token, user);
        JsonObject data = userJson(user);
        data.addProperty("token", token);
        return ok("登录成功", data);
    }

    private Reply register(Call c) {
        String name = c.param("user_name"), password = c.param("password");
        if (name.isEmpty() || password.isEmpty()) throw refuse("账号和密码不能为空");
        if (users.containsKey(name)) throw refuse("账号已存在");
        JsonObject reg = appConfig.getAsJsonObject("reg_config");
        boolean needsCode = reg != null && "1".equals(str(reg, "active_reg_status"));
        if (needsCode && !activeCodes.remove(c.param("active_code"))) throw refuse("激活码无效");
        StringBuilder invite = new StringBuilder();
        for (byte b : randomBytes(6)) invite.append(INVITE_CHARS.charAt((b & 0xff) % INVITE_CHARS.length()));
        users.put(name, new User(nextUserId++, name, md5(password), invite.toString()));
        return ok("注册成功", null);
    }

    private Reply logout(Call c) {
        user(c.token());
        tokens.remove(c.token());
        return ok("退出成功", null);
    }

    private Reply historyList(Call c) {
        List<JsonObject> list = new ArrayList<>(user(c.token()).history.values());
        list.sort(Comparator.comparingLong((JsonObject h) -> h.get("modify_time").getAsLong()).reversed());
        return ok("获取成功", page(list, c));
    }

    private Reply historyRemove(Call c) {
        user(c.token()).history.remove(intParam(c, "id"));
        return ok("删除成功", null);
    }

    private Reply historySave(Call c) {
        User user = user(c.token());
        JsonObject form = new JsonObject();
        c.params().forEach(form::addProperty);
        JsonObject record = historyRecord(form);
        record.addProperty("modify_time", System.currentTimeMillis());
        user.history.put(record.get("vod_id").getAsInt(), record);
        return ok("保存成功", null);
    }

    private Reply historySync(Call c) {
        JsonObject body = JsonParser.parseString(c.body()).getAsJsonObject();
        User user = user(str(body, "token").isEmpty() ? c.token() : str(body, "token"));
        List<JsonObject> records = new ArrayList<>(); // all parsed first, so a bad record changes nothing
        if (body.has("list")) body.getAsJsonArray("list").forEach(e -> records.add(historyRecord(e.getAsJsonObject())));
        for (JsonObject record : records) {
            JsonObject old = user.history.get(record.get("vod_id").getAsInt());
            if (old == null || record.get("modify_time").getAsLong() > old.get("modify_time").getAsLong()) {
                user.history.put(record.get("vod_id").getAsInt(), record);
            }
        }
        return ok("同步成功", null);
    }

    private Reply collect(Call c) {
        User user = user(c.token());
        int vodId = intParam(c, "vod_id");
        user.collects.remove(vodId); // collecting again makes it the newest
        user.collects.add(vodId);
        return ok("收藏成功", null);
    }

    private Reply collectCancel(Call c) {
        user(c.token()).collects.remove(intParam(c, "vod_id"));
        return ok("取消收藏成功", null);
    }

    private Reply collectList(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (int vodId : user(c.token()).collects) {
            JsonObject video = video(vodId);
            if (video == null) continue;
            JsonObject summary = new JsonObject();
            summary.addProperty("vod_id", vodId);
            summary.addProperty("vod_name", str(video, "vod_name"));
            summary.addProperty("vod_pic", absolute(str(video, "vod_pic")));
            summary.addProperty("vod_remarks", str(video, "vod_remarks"));
            list.add(0, summary); // newest first
        }
        return ok("获取成功", page(list, c));
    }

    // ---- helpers ----

    /** The signed-in user for a token: code 0 when none was sent, code -1 when it is unknown. */
    User user(String token) {
        if (token == null || token.isEmpty()) throw refuse("请先登录");
        User user = tokens.get(token);
        if (user == null) throw new Refusal(-1, "登录已失效，请重新登录");
        return user;
    }

    static JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("user_id", user.id);
        json.addProperty("user_end_time", user.endTime);
        json.addProperty("user_email", "");
        json.addProperty("user_name", user.name);
        json.addProperty("user_nick_name", user.name);
        json.addProperty("user_points", 0);
        json.addProperty("user_portrait", "");
        json.addProperty("user_portrait_origin", "");
        json.addProperty("user_type", 1);
        json.addProperty("invite_code", user.inviteCode);
        return json;
    }

    /** A history record with exactly the known fields, from form values or a synced JSON record. */
    private static JsonObject historyRecord(JsonObject src) {
        if (num(src, "vod_id") <= 0) throw refuse("参数错误");
        JsonObject record = new JsonObject();
        record.addProperty("vod_id", (int) num(src, "vod_id"));
        record.addProperty("vod_name", str(src, "vod_name"));
        record.addProperty("vod_pic", str(src, "vod_pic"));
        record.addProperty("modify_time", num(src, "modify_time"));
        record.addProperty("watch_time", num(src, "watch_time"));
        record.addProperty("total_time", num(src, "total_time"));
        record.addProperty("video_section_name", str(src, "video_section_name"));
        record.addProperty("video_section_index", (int) num(src, "video_section_index"));
        record.addProperty("player_code", str(src, "player_code"));
        return record;
    }

    JsonObject video(int vodId) {
        for (JsonElement e : videos) {
            if (e.getAsJsonObject().get("vod_id").getAsInt() == vodId) return e.getAsJsonObject();
        }
        return null;
    }

    /** Page `pg` (1-based) of size `limit` (default 20) of a list. */
    static JsonArray page(List<JsonObject> list, Call c) {
        long pg = Math.max(1, c.param("pg").isEmpty() ? 1 : Long.parseLong(c.param("pg")));
        long limit = Math.max(1, c.param("limit").isEmpty() ? 20 : Long.parseLong(c.param("limit")));
        JsonArray out = new JsonArray();
        for (long i = (pg - 1) * limit; i < Math.min(list.size(), pg * limit); i++) out.add(list.get((int) i).deepCopy());
        return out;
    }

    static int intParam(Call c, String name) {
        if (c.param(name).isEmpty()) throw refuse("参数错误");
        return Integer.parseInt(c.param(name));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        String s = str(o, key).trim();
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s); // accepts "12", 12 and 12.0
    }

    String absolute(String path) { return path.startsWith("/") ? baseUrl() + path : path; }

    static Reply ok(String msg, JsonElement data) { return new Reply(1, msg, data); }

    static Refusal refuse(String msg) { return new Refusal(0, msg); }

    private byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static InputStream resource(String path) { return StandInServer.class.getResourceAsStream(path); }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()));
                return;
            }
            Endpoint endpoint = path.startsWith(API)
                    ? endpoints.get(exchange.getRequestMethod() + " " + path.substring(API.length())) : null;
            if (endpoint == null) {
                sendJson(exchange, 404, new Reply(0, "接口不存在", null));
                return;
            }
            Reply reply;
            try {
                Call call = readCall(exchange);
                synchronized (this) { reply = endpoint.handle(call); }
            } catch (Refusal r) {
                reply = new Reply(r.code, r.getMessage(), null);
            } catch (NumberFormatException | JsonParseException | IllegalStateException | UnsupportedOperationException e) {
                reply = new Reply(0, "参数错误", null); // malformed numbers or JSON
            }
            sendJson(exchange, 200, reply);
        }
    }

    private static Call readCall(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) parseForm(body, params);
        String token = exchange.getRequestHeaders().getFirst("token");
        return new Call(params, body, token == null ? "" : token.trim());
    }

    private static void parseForm(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private static void sendJson(HttpExchange exchange, int status, Reply reply) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("code", reply.code());
        json.addProperty("msg", reply.msg());
        json.add("data", reply.data() == null ? JsonNull.INSTANCE : reply.data());
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(UTF_8));
    }

    private static void sendFile(HttpExchange exchange, String name) throws IOException {
        InputStream in = name.matches("[\\w-]+(\\.[\\w-]+)*") ? resource("/standin/files/" + name) : null;
        if (in == null) {
            sendJson(exchange, 404, new Reply(0, "文件不存在", null));
            return;
        }
        byte[] bytes;
        try (in) { bytes = in.readAllBytes(); }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "html" -> "text/html; charset=utf-8";
            case "json" -> "application/json; charset=utf-8";
            case "apk" -> "application/vnd.android.package-archive";
            default -> "application/octet-stream";
        };
        send(exchange, 200, type, bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head) exchange.getResponseBody().write(bytes);
    }
}
