// Part of the stand-in for the app's backend (stubs/server): the HTTP server on 127.0.0.1 — routing,
// the {"code","msg","data"} envelope, the token check, the files it serves, and hooks for tests.
package comicman.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import comicman.server.Api.ApiError;
import comicman.server.Api.Auth;
import comicman.server.Api.Route;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every endpoint is a POST (GET works too) with form fields; the answer is always HTTP 200 with
 * {"code":200,"msg":"ok","data":...} or another code and a message. The logged-in user is named by
 * the access token in the {@value #TOKEN_HEADER} header: an expired one gives code 401, an unknown one 402.
 */
public final class BackendServer {
    public static final String TOKEN_HEADER = "token";
    static final byte[] UPDATE_FILE = "comicman stand-in update package\n".getBytes(StandardCharsets.UTF_8);
    private static final byte[] VIDEO_FILE = "comicman stand-in video placeholder\n".getBytes(StandardCharsets.UTF_8);

    private final int requestedPort;
    final Store store;
    final UserRoutes userRoutes;
    private final Images images = new Images();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;

    public BackendServer(int port) {
        this.requestedPort = port;
        long minutes = Long.getLong("server.tokenLifetimeMinutes", 180);
        this.store = new Store(Catalog.load(), Duration.ofMinutes(minutes).toMillis());
        this.userRoutes = new UserRoutes(this);
        userRoutes.register(routes);
        new ComicRoutes(this).register(routes);
    }

    public synchronized void start() throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public synchronized int port() {
        return http != null ? http.getAddress().getPort() : requestedPort;
    }

    /** The base URL the app uses, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    String url(String path) {
        return baseUrl() + path;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(Integer.getInteger("server.port", 18080));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[server] listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- hooks for tests -------------------------------------------------------------------

    /** Every access token issued so far expires now (requests with them get code 401). */
    public void expireTokens() {
        synchronized (store) {
            long now = store.now();
            store.sessions.values().forEach(s -> s.expiresAt = now);
        }
    }

    /** Every access token issued so far is forgotten (requests with them get code 402). */
    public void revokeTokens() {
        synchronized (store) {
            store.sessions.clear();
        }
    }

    /** The last SMS code sent to this mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSmsCode(mobile);
        }
    }

    /** Lifetime of access tokens issued from now on (default 3 hours, or -Dserver.tokenLifetimeMinutes). */
    public void setTokenLifetime(Duration lifetime) {
        synchronized (store) {
            store.tokenLifetime = lifetime.toMillis();
        }
    }

    /** Moves the server's clock forward (days matter for sign-in, daily tasks and unlocks; tokens expire). */
    public void advanceClock(Duration by) {
        synchronized (store) {
            store.advance(by.toMillis());
        }
    }

    /** The id of the user an access token belongs to, or null. */
    public String userIdOf(String accessToken) {
        synchronized (store) {
            Store.Session s = store.sessions.get(accessToken);
            return s == null ? null : s.user.id;
        }
    }

    /** Turns the home popup (popup/index status) on or off. */
    public void setPopupsEnabled(boolean enabled) {
        synchronized (store) {
            store.popupsEnabled = enabled;
        }
    }

    // ---- HTTP ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
            Route route = routes.get(path);
            if (route == null && ex.getRequestMethod().equalsIgnoreCase("POST")) {
                System.out.println("[http] POST /" + path + " -> 404 (no such endpoint)");
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(Api.obj("code", Api.NOT_FOUND,
                        "msg", "接口不存在: " + path, "data", null)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (route == null) {
                serveFile(ex, path);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Map<String, Object> envelope;
            synchronized (store) {
                envelope = dispatch(route, params, ex.getRequestHeaders().getFirst(TOKEN_HEADER));
            }
            System.out.println("[http] " + ex.getRequestMethod() + " /" + path + " -> " + envelope.get("code"));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    gson.toJson(Api.obj("code", 500, "msg", "服务器内部错误", "data", null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> dispatch(Route route, Map<String, String> params, String token) {
        Store.User user = null;
        if (token != null && !token.isBlank()) {
            Store.Session s = store.sessions.get(token.trim());
            if (route.auth() == Auth.LENIENT) {
                if (s != null && !store.expired(s)) user = s.user;
            } else if (s == null) {
                return Api.obj("code", 402, "msg", "token invalid", "data", null);
            } else if (store.expired(s)) {
                return Api.obj("code", 401, "msg", "token expired", "data", null);
            } else {
                user = s.user;
            }
        }
        if (route.auth() == Auth.USER && user == null) return Api.obj("code", Api.FORBIDDEN, "msg", "请先登录", "data", null);
        try {
            Object out = route.handler().handle(new Api.Req(params, user, token == null ? null : token.trim()));
            if (out instanceof Api.Ok ok) return Api.obj("code", 200, "msg", ok.msg(), "data", ok.data());
            return Api.obj("code", 200, "msg", "ok", "data", out);
        } catch (ApiError e) {
            return Api.obj("code", e.code, "msg", e.getMessage(), "data", e.data);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    /** Images, the update file, the IP page, the H5 pay page and the welfare videos. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        if (parts.length >= 3 && parts[0].equals("img") && path.endsWith(".png")) {
            byte[] png = image(parts);
            if (png != null) {
                // An image is drawn from its path alone and never changes, so it is sent as an image
                // server sends one: cacheable for a year, with a validator that a revalidation meets (304).
                String etag = "\"" + Integer.toHexString(Arrays.hashCode(png)) + "\"";
                ex.getResponseHeaders().set("Cache-Control", "public, max-age=31536000, immutable");
                ex.getResponseHeaders().set("ETag", etag);
                if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                    ex.sendResponseHeaders(304, -1);
                    return;
                }
                send(ex, 200, "image/png", png);
                return;
            }
        } else if (path.equals("files/update.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", UPDATE_FILE);
            return;
        } else if (parts.length == 2 && parts[0].equals("video") && parts[1].matches("\\d+\\.mp4")) {
            send(ex, 200, "video/mp4", VIDEO_FILE);
            return;
        } else if (path.equals("ip")) {
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><span ip=\"" + ip + "\" city=\"本地\">" + ip
                    + "</span></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        } else if (parts.length == 3 && parts[0].equals("pay") && parts[1].equals("h5")) {
            String id = parts[2].replaceAll("[^A-Za-z0-9_]", "");
            send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>支付（测试环境）</h3><p>订单 " + id
                    + "</p><p>这是后台的替身，订单不会被支付。</p></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private byte[] image(String[] parts) {
        if (parts[1].equals("page")) {
            if (parts.length != 5) return null;
            Catalog.Chapter ch = store.catalog.chapters.get(parts[3]);
            String n = parts[4].substring(0, parts[4].length() - 4);
            if (ch == null || !ch.comic.id.equals(parts[2]) || !n.matches("\\d+")) return null;
            int page = Integer.parseInt(n);
            if (page < 1 || page > ch.pages) return null;
            int[] size = Images.pageSize(parts[2], parts[3], page);
            return images.png(String.join("/", parts), size[0], size[1]);
        }
        int[] size = Images.sizeOf(parts[1]);
        if (size == null || parts.length != 3 || !parts[2].matches("[A-Za-z0-9_]+\\.png")) return null;
        return images.png(String.join("/", parts), size[0], size[1]);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
