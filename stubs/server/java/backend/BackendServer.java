// Stand-in for the app's backend: routes the app's HTTP calls (by path, whatever host) to State on the JDK's HTTP server.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.State.m;

public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> PICTURES = new HashSet<>(Arrays.asList("picture", "head", "album", "countryFlag"));
    private static final Pattern USER_TALKS = Pattern.compile(".*/user/talk/getTalkList/(-?\\d+)");

    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;
    private final byte[] placeholder;

    private BackendServer(HttpServer server, ExecutorService pool) throws IOException {
        this.server = server;
        this.pool = pool;
        try (InputStream seed = BackendServer.class.getResourceAsStream("seed.json");
             InputStream png = BackendServer.class.getResourceAsStream("placeholder.png")) {
            state = new State(seed);
            placeholder = readAll(png);
        }
    }

    public static BackendServer start(int port) {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            BackendServer b = new BackendServer(s, pool);
            s.createContext("/", b::handle);
            s.setExecutor(pool);
            s.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 43127);
        System.out.println(b.url());
    }

    private static final class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (RuntimeException e) {
            r = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String p = "/" + ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        byte[] body = readAll(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonObject json = null;
        Map<String, Object[]> files = new HashMap<>();
        if (ct.startsWith("multipart/")) multipart(body, ct, q, files);
        else if (body.length > 0 && (ct.contains("json") || body[0] == '{')) json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), q);
        State s = state;
        Matcher um = USER_TALKS.matcher(p);

        int fileAt = p.lastIndexOf("/files/");
        if (fileAt >= 0) {
            String name = p.substring(fileAt + 7);
            byte[] b = s.upload(name);
            return new Reply(200, b == null ? "image/png" : contentType(name), b == null ? placeholder : b);
        }
        if (p.endsWith("/appconfig")) return new Reply(200, "application/json; charset=utf-8", bytes(GSON.toJson(s.appconfig)));
        if (p.endsWith("/loginNew")) return raw(s.login(q.get("phone"), q.get("password")));
        if (p.endsWith("/registerNew")) return raw(s.register(q.get("phone"), q.get("password")));
        if (p.endsWith("/resetPasswordNew")) return raw(s.reset(q.get("phone"), q.get("password")));

        if (p.endsWith("/market/list")) return json(m("code", 0, "obj", s.market(num(q, "pageNum", 1), num(q, "pageSize", 20))), base);
        if (p.endsWith("/market/ticker") || p.endsWith("/market/kline")) {
            String code = q.containsKey("symbol") ? q.get("symbol") : q.get("instrument_id");
            State.M r = s.instrument(code);
            if (r == null) return error(404, "未知合约: " + code);
            if (p.endsWith("/ticker")) return json(s.ticker(r), base);
            String type = q.get("type");
            if (!State.PERIODS.containsKey(type)) return error(400, "不支持的周期: " + type);
            return json(s.kline(r, type, num(q, "page", 1), num(q, "size", 200)), base);
        }
        if (p.endsWith("/api/upload")) {
            Object[] f = files.get("file");
            if (f == null) return error(400, "缺少文件");
            return new Reply(200, "text/plain; charset=utf-8", bytes(base + s.store((String) f[0], (byte[]) f[1])));
        }

        if (p.endsWith("/news/getNewListByProject.do")) return ok(s.news(num(q, "pageNumber", 1), num(q, "pageSize", 15)), base);
        if (p.endsWith("/user/talk/getTalkListByProject")) return ok(s.talks(null, num(q, "pageNumber", 1), num(q, "pageSize", 10)), base);
        if (um.matches()) return ok(s.talks(Integer.parseInt(um.group(1)), num(q, "pageNumber", 1), num(q, "pageSize", 10)), base);
        if (p.endsWith("/user/talk/publishTalk")) return ok(s.publish(num(q, "userId", 0), q.get("content"), q.get("picture")), base);
        if (p.endsWith("/user/talk/getCommentList")) {
            JsonObject b = json == null ? new JsonObject() : json;
            return ok(s.comments(num(b, "talkId", num(q, "talkId", 0)), num(b, "pageNumber", num(q, "pageNumber", 1)),
                    num(b, "pageSize", num(q, "pageSize", 10))), base);
        }
        if (p.endsWith("/user/talk/commentTalk")) {
            Boolean done = s.comment(num(q, "userId", 0), num(q, "talkId", 0), q.get("content"));
            return done == null ? fail("帖子不存在") : ok(true, base);
        }
        if (p.endsWith("/user/userTalk/userTalkOperation")) {
            Boolean done = s.operate(num(q, "userId", 0), num(q, "talkId", 0), num(q, "type", 0));
            return done == null ? fail("帖子不存在") : done ? ok(true, base) : fail("您已赞过");
        }
        if (p.endsWith("/user/userTalk/getUserTalkListCount"))
            return ok(s.operationCount(num(q, "userId", 0), num(q, "talkId", 0), num(q, "type", 0)), base);

        if (p.endsWith("/user/personal/queryUser")) return ok(s.queryUser(num(q, "userId", 0)), base);
        if (p.endsWith("/user/personal/updateUser")) {
            JsonObject u = json == null ? new JsonObject() : json;
            return ok(s.updateUser(num(u, "id", 0), str(u, "nickName"), str(u, "head"), str(u, "album")), base);
        }
        if (p.endsWith("/user/follow/getRecommandUserList")) return ok(s.recommend(num(q, "userId", 0)), base);
        if (p.endsWith("/user/follow/isFollow")) return ok(String.valueOf(s.isFollow(num(q, "userId", 0), num(q, "followerId", 0))), base);
        if (p.endsWith("/user/follow/follow"))
            return ok(s.follow(num(q, "userId", 0), num(q, "followerId", 0), Boolean.parseBoolean(q.get("isFollow"))), base);
        if (p.endsWith("/user/follow/getUserFollowList"))
            return ok(s.followList(num(q, "userId", 0), num(q, "type", 1), num(q, "pageNumber", 1), num(q, "pageSize", 15)), base);

        if (p.endsWith("/user/sign/getSignList")) return ok(s.signList(num(q, "userId", 0)), base);
        if (p.endsWith("/user/sign/signNow")) return s.signNow(num(q, "userId", 0)) ? ok(true, base) : fail("今日已签到");
        if (p.endsWith("/user/sign/hasSign")) return fail(s.signedToday(num(q, "userId", 0)) ? "今日已签到" : "今日未签到");

        if (p.endsWith("/admin/getFinanceCalender"))
            return ok(s.calendar(String.valueOf(q.get("date")), num(q, "pageNumber", 1), num(q, "pageSize", 15)), base);
        if (p.endsWith("/live/list"))
            return ok(s.lives(q.containsKey("id") && !"up".equals(q.get("flag")) ? num(q, "id", 0) : null, num(q, "limit", 10)), base);
        return error(404, "no route: " + p);
    }

    // answers
    private static Reply ok(Object data, String base) { return json(m("success", true, "msg", "成功", "data", data), base); }

    private static Reply fail(String msg) { return json(m("success", false, "msg", msg), null); }

    private static Reply error(int code, String msg) { return new Reply(code, "application/json; charset=utf-8", bytes(GSON.toJson(m("code", code, "message", msg)))); }

    private static Reply raw(String s) { return new Reply(200, "application/json; charset=utf-8", bytes(GSON.toJson(s))); }

    private static Reply json(Object o, String base) {
        JsonElement tree = GSON.toJsonTree(o);
        if (base != null) absolute(tree, base);
        return new Reply(200, "application/json; charset=utf-8", bytes(GSON.toJson(tree)));
    }

    /** Picture paths of the state become addresses on the host that the request named. */
    private static void absolute(JsonElement e, String base) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) absolute(x, base);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            if (PICTURES.contains(en.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/")) en.setValue(new JsonPrimitive(base + v.getAsString()));
            else absolute(v, base);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    // requests
    private static int num(Map<String, String> q, String k, int def) { return num(q.get(k), def); }

    private static int num(JsonObject o, String k, int def) {
        return o.has(k) && !o.get(k).isJsonNull() ? num(o.get(k).getAsString(), def) : def;
    }

    private static int num(String v, int def) {
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go to q, file parts to files as {file name, bytes}. */
    private static void multipart(byte[] body, String ct, Map<String, String> q, Map<String, Object[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) files.put(name.group(1), new Object[]{file.group(1), bytes});
            else q.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
