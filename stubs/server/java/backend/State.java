// Stand-in for the app's backend: the in-memory data, seeded from seed.json, and the rules that answer from it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

final class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final ZoneId ZONE = ZoneId.systemDefault();

    static final class U { int id; String nickName, head, album; }
    static final class T { int id, userId, forwardCount, browserCount; String content, picture, publishTime; }
    static final class C { int id, talkId, userId; String content, publishTime; }
    static final class M { String n, fs, p; double zf; }
    static final class L { int id; String content, time; }
    static final class E { int id, star; String time, name, country, actual, previous, consensus, affect, countryFlag; }
    static final class S { int id, userId, continueTimes, daysAgo; long time; }

    static final class Seed {
        List<U> users; List<Map<String, String>> accounts; List<int[]> follows; List<Map<String, String>> news;
        List<T> talks; List<C> comments; List<int[]> likes; List<S> signs; List<M> market; List<L> lives;
        Map<String, List<E>> calendar; JsonElement appconfig;
    }

    final Map<Integer, U> users = new TreeMap<>();
    final Map<String, String> accounts = new HashMap<>();
    final List<int[]> follows;
    final List<Map<String, String>> news;
    final List<T> talks;
    final List<C> comments;
    final Set<String> likes = new HashSet<>();
    final Map<String, Integer> operations = new HashMap<>();
    final List<S> signs = new ArrayList<>();
    final List<M> market;
    final List<L> lives;
    final Map<String, List<E>> calendar;
    final JsonElement appconfig;
    final Map<String, byte[]> uploads = new HashMap<>();

    State(InputStream seedJson) {
        Seed s = new Gson().fromJson(new InputStreamReader(seedJson, StandardCharsets.UTF_8), Seed.class);
        for (U u : s.users) users.put(u.id, u);
        for (Map<String, String> a : s.accounts) accounts.put(a.get("phone"), a.get("password"));
        follows = new ArrayList<>(s.follows);
        news = s.news;
        talks = new ArrayList<>(s.talks);
        comments = new ArrayList<>(s.comments);
        for (int[] l : s.likes) likes.add(l[0] + ":" + l[1]);
        LocalDate today = LocalDate.now(ZONE);
        for (S g : s.signs) addSign(g.userId, today.minusDays(g.daysAgo).atTime(9, 0));
        market = s.market;
        lives = s.lives;
        calendar = s.calendar;
        appconfig = s.appconfig;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static <X> List<X> page(List<X> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * Math.max(size, 0);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String path(String url) {
        int i = url == null ? -1 : url.indexOf("/files/");
        return i < 0 ? url : url.substring(i);
    }

    static String now() { return LocalDateTime.now(ZONE).format(TIME); }

    // accounts
    synchronized String register(String phone, String pwd) {
        if (accounts.containsKey(phone)) return "该手机号已注册";
        accounts.put(phone, pwd);
        return "注册成功";
    }

    synchronized String login(String phone, String pwd) {
        String p = accounts.get(phone);
        return p == null ? "该手机号未注册" : p.equals(pwd) ? "S" : "密码错误";
    }

    synchronized String reset(String phone, String pwd) {
        if (!accounts.containsKey(phone)) return "该手机号未注册";
        accounts.put(phone, pwd);
        return "修改密码成功";
    }

    // users and follows
    U user(int id) {
        return users.computeIfAbsent(id, k -> {
            U u = new U();
            u.id = k; u.nickName = "用户" + k; u.head = "/files/avatar.png"; u.album = "";
            return u;
        });
    }

    boolean follows(int user, int other) {
        for (int[] f : follows) if (f[0] == user && f[1] == other) return true;
        return false;
    }

    Map<String, Object> userView(U u, int viewer) {
        int fans = 0, following = 0, posts = 0;
        for (int[] f : follows) { if (f[1] == u.id) fans++; if (f[0] == u.id) following++; }
        for (T t : talks) if (t.userId == u.id) posts++;
        return m("id", u.id, "nickName", u.nickName, "head", u.head, "album", u.album, "isl", follows(viewer, u.id),
                "talkCount", posts, "fansCount", fans, "followCount", following);
    }

    synchronized Map<String, Object> queryUser(int id) { return userView(user(id), id); }

    synchronized boolean updateUser(int id, String nickName, String head, String album) {
        U u = user(id);
        if (nickName != null && !nickName.isEmpty()) u.nickName = nickName;
        if (head != null) u.head = path(head);
        if (album != null) u.album = path(album);
        return true;
    }

    synchronized List<Map<String, Object>> recommend(int userId) {
        user(userId);
        List<Map<String, Object>> r = new ArrayList<>();
        for (U u : users.values()) if (u.id != userId) r.add(userView(u, userId));
        return r;
    }

    synchronized boolean isFollow(int userId, int other) {
        user(userId); user(other);
        return follows(userId, other);
    }

    synchronized boolean follow(int userId, int other, boolean on) {
        user(userId); user(other);
        boolean has = follows(userId, other);
        if (userId == other || has == on) return false;
        if (on) follows.add(new int[]{userId, other});
        else follows.removeIf(f -> f[0] == userId && f[1] == other);
        return true;
    }

    synchronized Map<String, Object> followList(int userId, int type, int page, int size) {
        user(userId);
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            int[] f = follows.get(i);
            if (type == 2 ? f[1] == userId : f[0] == userId) all.add(userView(user(type == 2 ? f[0] : f[1]), userId));
        }
        List<Map<String, Object>> list = page(all, page, size);
        int pages = size <= 0 ? 0 : (all.size() + size - 1) / size;
        return m("currentPage", String.valueOf(Math.max(page, 1)), "hasMore", Math.max(page, 1) < pages, "pageSize", size,
                "totalPage", pages, "totalSize", all.size(), "list", list);
    }

    // news and posts
    synchronized Map<String, Object> news(int page, int size) { return m("list", page(news, page, size)); }

    Map<String, Object> talkView(T t) {
        int count = 0, zan = 0;
        for (C c : comments) if (c.talkId == t.id) count++;
        for (String l : likes) if (l.endsWith(":" + t.id)) zan++;
        return m("id", t.id, "userId", t.userId, "user", userView(user(t.userId), -1), "content", t.content,
                "picture", t.picture, "publishTime", t.publishTime, "commentCount", count,
                "forwardCount", t.forwardCount, "browserCount", t.browserCount, "zanCount", zan);
    }

    synchronized Map<String, Object> talks(Integer userId, int page, int size) {
        List<T> all = talks.stream().filter(t -> userId == null || t.userId == userId)
                .sorted(Comparator.comparing((T t) -> t.publishTime).thenComparingInt(t -> t.id).reversed())
                .collect(Collectors.toList());
        if (userId != null) user(userId);
        return m("list", page(all, page, size).stream().map(this::talkView).collect(Collectors.toList()));
    }

    synchronized boolean publish(int userId, String content, String picture) {
        user(userId);
        T t = new T();
        t.id = talks.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        t.userId = userId; t.content = content == null ? "" : content;
        t.picture = picture == null ? "" : path(picture); t.publishTime = now();
        talks.add(t);
        return true;
    }

    T talk(int id) {
        for (T t : talks) if (t.id == id) return t;
        return null;
    }

    synchronized Map<String, Object> comments(int talkId, int page, int size) {
        List<C> all = comments.stream().filter(c -> c.talkId == talkId)
                .sorted(Comparator.comparing((C c) -> c.publishTime).thenComparingInt(c -> c.id).reversed())
                .collect(Collectors.toList());
        List<Map<String, Object>> list = new ArrayList<>();
        for (C c : page(all, page, size))
            list.add(m("browserCount", 0, "commentCount", 0, "content", c.content, "displayBig", false, "enable", true,
                    "forwardCount", 0, "hasZan", false, "id", c.id, "picture", "", "publishTime", c.publishTime,
                    "user", userView(user(c.userId), -1), "userId", c.userId, "videoId", 0, "zanCount", 0));
        return m("currentPage", String.valueOf(Math.max(page, 1)), "hasMore", Math.max(page, 1) * size < all.size(), "list", list);
    }

    /** Adds a comment; null when the post does not exist. */
    synchronized Boolean comment(int userId, int talkId, String content) {
        if (talk(talkId) == null) return null;
        user(userId);
        C c = new C();
        c.id = comments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.talkId = talkId; c.userId = userId; c.content = content == null ? "" : content; c.publishTime = now();
        comments.add(c);
        return true;
    }

    /** Records an operation on a post: null when the post does not exist, false for a second like. */
    synchronized Boolean operate(int userId, int talkId, int type) {
        if (talk(talkId) == null) return null;
        user(userId);
        if (type == 2) return likes.add(userId + ":" + talkId);
        operations.merge(userId + ":" + talkId + ":" + type, 1, Integer::sum);
        return true;
    }

    synchronized int operationCount(int userId, int talkId, int type) {
        user(userId);
        if (type == 2) return likes.contains(userId + ":" + talkId) ? 1 : 0;
        return operations.getOrDefault(userId + ":" + talkId + ":" + type, 0);
    }

    // sign-in
    S lastSign(int userId) {
        S last = null;
        for (S s : signs) if (s.userId == userId) last = s;
        return last;
    }

    static LocalDate day(S s) { return Instant.ofEpochSecond(s.time).atZone(ZONE).toLocalDate(); }

    void addSign(int userId, LocalDateTime at) {
        S last = lastSign(userId), s = new S();
        s.id = signs.size() + 1; s.userId = userId; s.time = at.atZone(ZONE).toEpochSecond();
        s.continueTimes = last != null && day(last).plusDays(1).equals(at.toLocalDate()) ? last.continueTimes + 1 : 1;
        signs.add(s);
    }

    synchronized boolean signedToday(int userId) {
        user(userId);
        S last = lastSign(userId);
        return last != null && day(last).equals(LocalDate.now(ZONE));
    }

    synchronized boolean signNow(int userId) {
        if (signedToday(userId)) return false;
        addSign(userId, LocalDateTime.now(ZONE));
        return true;
    }

    synchronized List<Map<String, Object>> signList(int userId) {
        user(userId);
        List<Map<String, Object>> r = new ArrayList<>();
        for (S s : signs) if (s.userId == userId) r.add(m("continueTimes", s.continueTimes, "id", s.id, "time", s.time, "userId", s.userId));
        return r;
    }

    // calendar and flash news
    List<Map<String, Object>> calendar(String date, int page, int size) {
        List<E> all = new ArrayList<>(calendar.getOrDefault(date, new ArrayList<>()));
        all.sort(Comparator.comparing((E e) -> e.time).thenComparingInt(e -> e.id));
        List<Map<String, Object>> r = new ArrayList<>();
        for (E e : page(all, page, size)) {
            long ms = LocalDateTime.parse(date + " " + e.time + ":00", TIME).atZone(ZONE).toInstant().toEpochMilli();
            r.add(m("actual", e.actual, "affect", e.affect, "consensus", e.consensus, "country", e.country, "id", e.id,
                    "name", e.name, "previous", e.previous, "star", e.star, "time", ms, "countryFlag", e.countryFlag));
        }
        return r;
    }

    Map<String, Object> lives(Integer beforeId, int size) {
        List<L> all = lives.stream().filter(l -> beforeId == null || l.id < beforeId)
                .sorted(Comparator.comparingInt((L l) -> l.id).reversed()).collect(Collectors.toList());
        List<L> pg = page(all, 1, size);
        Map<String, List<Map<String, Object>>> byDate = new LinkedHashMap<>();
        for (L l : pg) {
            LocalDateTime t = LocalDateTime.parse(l.time, TIME);
            byDate.computeIfAbsent(t.toLocalDate().toString(), k -> new ArrayList<>()).add(m("id", l.id, "content", l.content,
                    "created_at", t.atZone(ZONE).toEpochSecond(), "attribute", "", "content_prefix", "", "down_counts", 0,
                    "up_counts", 0, "extra_type", 0, "grade", 0, "highlight_color", "", "images", new ArrayList<>(),
                    "link", "", "link_name", "", "word_blocks", new ArrayList<>()));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        byDate.forEach((d, l) -> list.add(m("date", d, "lives", l)));
        return m("bottom_id", pg.isEmpty() ? 0 : pg.get(pg.size() - 1).id, "count", pg.size(), "list", list, "news", 0,
                "top_id", pg.isEmpty() ? 0 : pg.get(0).id, "total", lives.size());
    }

    // quotes
    M instrument(String code) {
        for (M r : market) if (r.fs.equalsIgnoreCase(code == null ? "" : code)) return r;
        return null;
    }

    List<Map<String, Object>> market(int page, int size) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (M x : page(market, page, size)) r.add(m("n", x.n, "fs", x.fs, "p", x.p, "zf", x.zf));
        return r;
    }

    static double r2(double v) { return Math.round(v * 100) / 100.0; }

    static int seedOf(M r) { return r.fs.hashCode() & 0xffff; }

    Map<String, Object> ticker(M r) {
        double last = Double.parseDouble(r.p), open = r2(last / (1 + r.zf / 100));
        return m("instrument_id", r.fs, "name", r.n, "last", last, "open", open, "high", r2(Math.max(open, last) * 1.006),
                "low", r2(Math.min(open, last) * 0.994), "volume", 20000 + seedOf(r) % 80000, "zf", r.zf,
                "timestamp", System.currentTimeMillis());
    }

    static final Map<String, Long> PERIODS = new LinkedHashMap<>();
    static {
        long min = 60_000L;
        PERIODS.put("1m", min); PERIODS.put("5m", 5 * min); PERIODS.put("15m", 15 * min); PERIODS.put("30m", 30 * min);
        PERIODS.put("1h", 60 * min); PERIODS.put("6h", 360 * min); PERIODS.put("1d", 1440 * min); PERIODS.put("7d", 7 * 1440 * min);
    }

    /** size bars of the period ending now (page 2 and on go further back); the last bar of page 1 closes at the price. */
    Map<String, Object> kline(M r, String type, int page, int size) {
        long p = PERIODS.get(type), end = System.currentTimeMillis() / p - (long) (Math.max(page, 1) - 1) * size;
        long last = System.currentTimeMillis() / p;
        double price = Double.parseDouble(r.p), h = seedOf(r) / 1000.0;
        List<Map<String, Object>> bars = new ArrayList<>();
        for (long k = end - size + 1; k <= end; k++) {
            double close = r2(price * wave(k, h) / wave(last, h)), open = r2(price * wave(k - 1, h) / wave(last, h));
            bars.add(m("time", k * p, "open", open, "high", r2(Math.max(open, close) * (1.002 + 0.002 * Math.abs(Math.sin(k * 1.3)))),
                    "low", r2(Math.min(open, close) * (0.998 - 0.002 * Math.abs(Math.cos(k * 1.7)))), "close", close,
                    "volume", 500 + Math.floorMod(k * 7919 + seedOf(r), 4500)));
        }
        return m("symbol", r.fs, "type", type, "data", bars);
    }

    static double wave(long k, double h) { return 1 + 0.03 * Math.sin(k * 0.21 + h) + 0.015 * Math.sin(k * 0.047 + 2 * h); }

    // pictures
    synchronized String store(String fileName, byte[] bytes) {
        String ext = "png";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot + 1).toLowerCase().matches("[a-z0-9]{1,5}")) ext = fileName.substring(dot + 1).toLowerCase();
        String name = "up" + (uploads.size() + 1) + "." + ext;
        uploads.put(name, bytes);
        return "/files/" + name;
    }

    synchronized byte[] upload(String name) { return uploads.get(name); }
}
