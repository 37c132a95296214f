// Part of the stand-in for the app's backend (stubs/server): the in-memory state — accounts, tokens,
// SMS codes, comments, messages, orders — and the clock. Callers hold the Store's lock.
package comicman.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final int START_COINS = 100;
    static final int DAILY_UNLOCKS = 5;
    static final long SMS_LIFETIME = 10 * 60 * 1000L;
    static final ZoneId ZONE = ZoneId.systemDefault();

    static final class User {
        final String id;
        final String idnumber;
        final long created;
        String username;
        int sex;
        String sign = "";
        String mobile;
        String passwordHash;
        String weixinId;
        String qqId;
        String ssid;
        boolean tourist;
        boolean seed;
        boolean deleted;
        long vipUntil;
        int vipLevel = 2;
        long vipSince;
        int autoBuy;
        int score = START_COINS;
        int privacyMode;
        String privacyPassword;
        String refreshToken;
        String pendingMobile;
        int level = 1;
        int posts;
        final LinkedHashMap<String, Long> follows = new LinkedHashMap<>();
        final Set<String> bought = new HashSet<>();
        final Set<String> read = new HashSet<>();
        // sign-in
        String lastSignDay;
        int signStreak;
        int signGold;
        boolean signDoubled;
        // tasks: daily progress is keyed by the day it belongs to
        String taskDay;
        final Map<String, Task> daily = new HashMap<>();
        final Map<String, Task> novice = new HashMap<>();
        // reward-video unlocks and downloads of the day
        String unlockDay;
        int unlocksToday;
        String downloadDay;
        int downloadsToday;
        // vouchers: coupon id -> expiry (epoch ms); used ones
        final LinkedHashMap<String, Long> coupons = new LinkedHashMap<>();
        final Set<String> couponsUsed = new HashSet<>();
        final Map<String, String> conversionCodes = new HashMap<>();
        final List<Message> messages = new ArrayList<>();
        long popupShownAt;

        User(String id, long created) {
            this.id = id;
            this.idnumber = String.valueOf(80_000_000L + Long.parseLong(id) * 7);
            this.created = created;
        }
    }

    static final class Task {
        int done;
        int claimed;
        boolean doubled;
    }

    static final class Session {
        final String token;
        final User user;
        long expiresAt;

        Session(String token, User user, long expiresAt) {
            this.token = token;
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    static final class Comment {
        final String id;
        final String comicId;
        final String chapterId;
        final User author;
        final String content;
        final long time;
        final int baseLikes;
        final Set<String> likedBy = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();

        Comment(String id, String comicId, String chapterId, User author, String content, long time, int baseLikes) {
            this.id = id;
            this.comicId = comicId;
            this.chapterId = chapterId;
            this.author = author;
            this.content = content;
            this.time = time;
            this.baseLikes = baseLikes;
        }

        int likes() {
            return baseLikes + likedBy.size();
        }
    }

    static final class Reply {
        final String id;
        final Comment comment;
        final User from;
        final User to;
        final String content;
        final long time;
        final Set<String> likedBy = new HashSet<>();

        Reply(String id, Comment comment, User from, User to, String content, long time) {
            this.id = id;
            this.comment = comment;
            this.from = from;
            this.to = to;
            this.content = content;
            this.time = time;
        }
    }

    /** A system message (system = true) or an interaction (reply/like) message. */
    static final class Message {
        final String id;
        final boolean system;
        final long time;
        final Map<String, Object> fields;
        boolean read;

        Message(String id, boolean system, long time, Map<String, Object> fields) {
            this.id = id;
            this.system = system;
            this.time = time;
            this.fields = fields;
        }
    }

    static final class Order {
        final String id;
        final User user;
        final String itemId;
        final String comicId;
        final int payType;
        final long time;
        int status; // 0 unpaid, 1 paid (only Alipay's notice pays one)

        Order(String id, User user, String itemId, String comicId, int payType, long time) {
            this.id = id;
            this.user = user;
            this.itemId = itemId;
            this.comicId = comicId;
            this.payType = payType;
            this.time = time;
        }
    }

    final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    long tokenLifetime;
    boolean popupsEnabled = true;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> byMobile = new HashMap<>();
    final Map<String, User> bySsid = new HashMap<>();
    final Map<String, User> byWeixin = new HashMap<>();
    final Map<String, User> byQq = new HashMap<>();
    final Map<String, User> byRefresh = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, List<String[]>> smsCodes = new HashMap<>(); // mobile -> [code, type, expiry]
    private final Map<String, String> lastSms = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Comment> commentById = new HashMap<>();
    final Map<String, Reply> replyById = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Integer> views = new HashMap<>();
    final Map<String, Integer> searchHits = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> refunds = new ArrayList<>();
    final List<Map<String, Object>> cancelled = new ArrayList<>();
    private int nextUser = 10001;
    private int nextId = 1;

    Store(Catalog catalog, long tokenLifetime) {
        this.catalog = catalog;
        this.tokenLifetime = tokenLifetime;
        seedComments();
    }

    // ---- clock -----------------------------------------------------------------------------

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    void advance(long millis) {
        clockOffset += millis;
    }

    String today() {
        return day(now());
    }

    static String day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDate().toString();
    }

    String yesterday() {
        return LocalDate.parse(today()).minusDays(1).toString();
    }

    static String dateTime(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochMilli(millis).atZone(ZONE));
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    int randomInt(int bound) {
        return random.nextInt(bound);
    }

    // ---- accounts and tokens ---------------------------------------------------------------

    User newUser(boolean tourist) {
        User u = new User(String.valueOf(nextUser++), now());
        u.tourist = tourist;
        u.username = (tourist ? "游客" : "漫友") + u.id;
        u.refreshToken = randomHex(24);
        users.put(u.id, u);
        byRefresh.put(u.refreshToken, u);
        systemMessage(u, "欢迎来到漫画世界", "新用户赠送" + START_COINS + "金币，快去阅读吧！", List.of(START_COINS + "金币"));
        return u;
    }

    Session issue(User u) {
        Session s = new Session(randomHex(24), u, now() + tokenLifetime);
        sessions.put(s.token, s);
        return s;
    }

    boolean expired(Session s) {
        return s.expiresAt <= now();
    }

    void revokeSessions(User u) {
        sessions.values().removeIf(s -> s.user == u);
    }

    void bindMobile(User u, String mobile) {
        if (u.mobile != null) byMobile.remove(u.mobile);
        u.mobile = mobile;
        byMobile.put(mobile, u);
        becomeRegistered(u);
        completeTask(u, "20");
        systemMessage(u, "手机绑定成功", "你的账号已绑定手机号 " + mask(mobile) + "。", List.of(mask(mobile)));
    }

    /** A tourist that gains a mobile or a third-party id stops being the tourist of its device. */
    void becomeRegistered(User u) {
        if (!u.tourist) return;
        u.tourist = false;
        if (u.ssid != null) bySsid.remove(u.ssid);
        u.ssid = null;
        if (u.username.startsWith("游客")) u.username = "漫友" + u.id;
    }

    void delete(User u) {
        u.deleted = true;
        users.remove(u.id);
        if (u.mobile != null) byMobile.remove(u.mobile);
        if (u.ssid != null) bySsid.remove(u.ssid);
        if (u.weixinId != null) byWeixin.remove(u.weixinId);
        if (u.qqId != null) byQq.remove(u.qqId);
        byRefresh.remove(u.refreshToken);
        revokeSessions(u);
    }

    /** Whether a tourist did anything worth keeping (follows, purchases, reading, comments, sign-ins). */
    static boolean hasHistory(User u) {
        return !u.follows.isEmpty() || !u.bought.isEmpty() || !u.read.isEmpty() || u.posts > 0 || u.lastSignDay != null;
    }

    boolean isVip(User u) {
        return u.vipUntil > now();
    }

    int isvip(User u) {
        return isVip(u) ? u.vipLevel : 1;
    }

    static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    // ---- SMS codes -------------------------------------------------------------------------

    String newSmsCode(String mobile, int type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.computeIfAbsent(mobile, m -> new ArrayList<>())
                .add(new String[] {code, String.valueOf(type), String.valueOf(now() + SMS_LIFETIME)});
        lastSms.put(mobile, code);
        return code;
    }

    String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    /** Consumes a valid code sent to this mobile (any type), or fails with 403. */
    void checkSms(String mobile, String code) {
        List<String[]> list = smsCodes.get(mobile);
        if (list != null && code != null) {
            for (Iterator<String[]> it = list.iterator(); it.hasNext(); ) {
                String[] c = it.next();
                if (Long.parseLong(c[2]) < now()) {
                    it.remove();
                } else if (c[0].equals(code)) {
                    it.remove();
                    return;
                }
            }
        }
        throw new Api.ApiError(Api.FORBIDDEN, "验证码错误或已过期");
    }

    // ---- tasks and coins -------------------------------------------------------------------

    /** The task's definition and its group ("normal" = daily, "novice" = once), or null. */
    Map.Entry<String, JsonObject> taskDef(String taskId) {
        JsonObject tasks = catalog.raw.getAsJsonObject("tasks");
        for (String group : new String[] {"normal", "novice"}) {
            for (JsonElement e : tasks.getAsJsonArray(group)) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("task_id").getAsString().equals(taskId)) return Map.entry(group, t);
            }
        }
        return null;
    }

    /** The progress record of a task for today (daily tasks) or for good (novice tasks). */
    Task progress(User u, String group, String taskId) {
        if ("novice".equals(group)) return u.novice.computeIfAbsent(taskId, k -> new Task());
        if (!today().equals(u.taskDay)) {
            u.taskDay = today();
            u.daily.clear();
        }
        return u.daily.computeIfAbsent(taskId, k -> new Task());
    }

    /** Counts one completion, up to the task's max; false when it was already complete. */
    boolean completeTask(User u, String taskId) {
        Map.Entry<String, JsonObject> def = taskDef(taskId);
        if (def == null) return false;
        Task t = progress(u, def.getKey(), taskId);
        if (t.done >= def.getValue().get("max_num").getAsInt()) return false;
        t.done++;
        return true;
    }

    // ---- messages --------------------------------------------------------------------------

    void systemMessage(User to, String title, String content, List<String> highlights) {
        if (to == null || to.seed) return;
        to.messages.add(0, new Message(newId(), true, now(), Api.obj(
                "title", title, "content", content, "highlights", highlights)));
    }

    /** fromContent: what {@code from} wrote or did (the row's own line); content: {@code to}'s own text (the quote). */
    void interactMessage(User to, User from, int type, String fromContent, String content, Comment c, Reply r) {
        if (to == null || to.seed || to == from) return;
        to.messages.add(0, new Message(newId(), false, now(), Api.obj(
                "type", type, "content", content, "fromId", from.id, "fromName", from.username,
                "fromContent", fromContent, "toName", to.username, "level", from.level,
                "commentId", c.id, "replyId", r == null ? null : r.id)));
    }

    // ---- comments --------------------------------------------------------------------------

    private void seedComments() {
        Map<String, User> authors = new HashMap<>();
        long base = now();
        int n = 0;
        for (Catalog.Comic comic : catalog.comics.values()) {
            for (JsonElement e : comic.seedComments) {
                JsonObject o = e.getAsJsonObject();
                User author = seedUser(authors, o);
                int chapterNo = Catalog.intOr(o, "chapter", 1);
                Catalog.Chapter ch = comic.chapters.get(Math.min(chapterNo, comic.chapters.size()) - 1);
                long time = base - (++n) * 3_600_000L * 5;
                Comment c = new Comment("c" + newId(), comic.id, ch.id, author, o.get("content").getAsString(),
                        time, Catalog.intOr(o, "likes", 0));
                addComment(c);
                for (JsonElement re : o.getAsJsonArray("replies")) {
                    JsonObject ro = re.getAsJsonObject();
                    time += 600_000L;
                    addReply(new Reply("r" + newId(), c, seedUser(authors, ro), author,
                            ro.get("content").getAsString(), time));
                }
            }
        }
    }

    private User seedUser(Map<String, User> authors, JsonObject o) {
        String name = o.get("user").getAsString();
        return authors.computeIfAbsent(name, k -> {
            User u = new User(String.valueOf(90000 + authors.size() + 1), now());
            u.seed = true;
            u.username = k;
            u.level = Catalog.intOr(o, "level", 1);
            return u;
        });
    }

    void addComment(Comment c) {
        comments.add(c);
        commentById.put(c.id, c);
    }

    void addReply(Reply r) {
        r.comment.replies.add(r);
        replyById.put(r.id, r);
    }

    int commentCount(String comicId) {
        int n = 0;
        for (Comment c : comments) if (c.comicId.equals(comicId)) n += 1 + c.replies.size();
        return n;
    }

    int followers(String comicId) {
        int n = 0;
        for (User u : users.values()) if (u.follows.containsKey(comicId)) n++;
        return n;
    }

    long heat(Catalog.Comic c) {
        return c.baseHeat + 10L * followers(c.id) + views.getOrDefault(c.id, 0) + 5L * searchHits.getOrDefault(c.id, 0);
    }
}
