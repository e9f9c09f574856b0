/*
 * Stands in for the shop's HTTP API (main ".../app/api/v1/", seller ".../sale/app/api/v1/") and for the Qiniu image
 * host, which can't be had here. Compiled for the tests and the start only, never into the app. The app reaches it
 * through the system property sneakerhead.host = baseUrl().
 *
 * Extension API (an area adds its endpoints in its own file and one line to AREAS below):
 *   final class UserApi { static void register(StubShopServer s) { s.api("GET", "account/cust/get", UserApi::get); } }
 *   void on(String method, String path, Handler h)   path relative to the host root, "{name}" = one segment,
 *                                                     a last "*" = the rest; api(...)/seller(...) prefix API/SELLER
 *   interface Handler { Object handle(Request req) throws Exception; }
 *       the value returned is the envelope's data: {"code":0,"msg":"success","data":<value>} (Jackson: maps,
 *       lists, Json.obj(...), public-field objects); OK = {} for calls whose data the app ignores;
 *       a Raw is written as is (no envelope: common/oper/getSupportInfo, the image host).
 *   throw new ShopError(code, msg)                    -> {"code":code,"msg":msg,"data":null}
 *   Request: param/paramLong (path), query/queryInt/queryLong, json()/json(Class), form, part, header,
 *            session(), requireSession() (9002/9003), customer(), requireLogin() (9004), shop(), server()
 *   Shop shop()                                        the state (entities, seed, ids); see Shop
 *   <T> T ext(Class<T>)                                per-server state of an area (made once, no-arg constructor)
 *   String img(String key)                             URL of an image key (seeded or uploaded)
 * Done here for every route: sessions from the access_token header, csrf_token checked (9005/9006) and rolled in
 * the response header, access_sign checked (9001), 9004 for account calls (see needsLogin) without a login,
 * 404/405 for unknown paths/methods. Handlers run one at a time under this server's lock.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class StubShopServer {
    public static final String API = "app/api/v1/";
    public static final String SELLER = "sale/app/api/v1/";
    /** data {} for calls whose data the app ignores (an Object or IntData it does not read). */
    public static final Map<String, Object> OK = Map.of();

    /** Every area's routes; an area adds its register method here. */
    private static final List<Consumer<StubShopServer>> AREAS = List.of(
            CoreApi::register, HomeApi::register, ProductApi::register, CartApi::register, AddressApi::register,
            ImageHost::register, UserApi::register, OrderApi::register, MyListsApi::register,
            LineApi::register, InfoApi::register, ServiceApi::register);

    @FunctionalInterface
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** An access token, its issued csrf tokens and the customer it is bound to (null = anonymous). */
    public static final class Session {
        public final String accessToken;
        public Long custId;
        final Deque<String> csrf = new ArrayDeque<>();

        Session(String accessToken) {
            this.accessToken = accessToken;
        }

        /** Issues the next csrf token (recent ones stay valid, as requests overlap). */
        public String rollCsrf() {
            String t = randomToken();
            csrf.addFirst(t);
            if (csrf.size() > 100) {
                csrf.removeLast();
            }
            return t;
        }
    }

    private record Route(String method, String[] segments, Handler handler) {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Handler> exact = new HashMap<>();
    private final List<Route> patterns = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Class<?>, Object> ext = new HashMap<>();
    private Shop shop;
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    private StubShopServer(Shop shop) {
        this.shop = shop;
        AREAS.forEach(a -> a.accept(this));
    }

    /** Loads the seed, binds 127.0.0.1 on a free port and starts serving. */
    public static StubShopServer start() throws IOException {
        StubShopServer s = new StubShopServer(Shop.load());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-shop-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort();
        return s;
    }

    /** "http://127.0.0.1:PORT", the value for the system property sneakerhead.host. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Shop shop() {
        return shop;
    }

    /** Test hook: back to the seed (state, sessions, areas' state), on the same port. */
    public synchronized void reset() throws IOException {
        shop = Shop.load();
        sessions.clear();
        ext.clear();
    }

    public void on(String method, String path, Handler handler) {
        String p = trim(path);
        if (p.contains("{") || p.endsWith("*")) {
            patterns.add(new Route(method, p.split("/", -1), handler));
        } else {
            exact.put(method + " " + p, handler);
        }
    }

    /** A route on the main API, e.g. api("GET", "cart/list", h). */
    public void api(String method, String path, Handler handler) {
        on(method, API + path, handler);
    }

    /** A route on the seller API (line area). */
    public void seller(String method, String path, Handler handler) {
        on(method, SELLER + path, handler);
    }

    /** Per-server state of an area, made on first use with its no-arg constructor. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T ext(Class<T> type) {
        return (T) ext.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** URL of an image key (seeded or uploaded); full URLs pass through, null/"" stay "". */
    public String img(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http://") || key.startsWith("https://")) {
            return key == null ? "" : key;
        }
        return baseUrl + "/" + ImageHost.PATH + key;
    }

    /** A new anonymous session (login/getToken, logout). */
    public synchronized Session newSession() {
        Session s = new Session(randomToken());
        sessions.put(s.accessToken, s);
        return s;
    }

    public synchronized void dropSession(Session s) {
        sessions.remove(s.accessToken);
    }

    /** Test hook: marks a submitted order paid (the pay stand-ins never do; payment/check answers unpaid till then). */
    public synchronized void markPaid(long orderId) {
        shop.markPaid(orderId);
    }

    /** Test hook: ships a paid order (SHIPPED, with a waybill and tracking events); the app then confirms receipt. */
    public synchronized void ship(long orderId) {
        OrderApi.ship(this, orderId);
    }

    /** Test hook: the last SMS verify code "sent" to the phone, null when none. */
    public synchronized String lastSmsCode(String phone) {
        return UserApi.lastSmsCode(this, phone);
    }

    /** Account calls: answered with 9004 unless the caller's token is bound to a customer. */
    public static boolean needsLogin(String path) {
        String rel = path.startsWith(SELLER) ? path.substring(SELLER.length())
                : path.startsWith(API) ? path.substring(API.length()) : null;
        if (rel == null) {
            return false;
        }
        return rel.startsWith("account/") || rel.startsWith("order/") || rel.startsWith("payment/")
                || rel.startsWith("product/cust/") || rel.split("/")[0].endsWith("_cust");
    }

    static String randomToken() {
        return new BigInteger(130, RANDOM).toString(32);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String trim(String p) {
        int a = 0, b = p.length();
        while (a < b && p.charAt(a) == '/') {
            a++;
        }
        while (b > a && p.charAt(b - 1) == '/') {
            b--;
        }
        return p.substring(a, b);
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Request req = new Request(this, ex.getRequestMethod(), trim(ex.getRequestURI().getPath()),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            Object result;
            int code = 0;
            String msg = "success";
            Session rolled = null;
            synchronized (this) {
                try {
                    Handler h = route(req);
                    rolled = authenticate(req);
                    if (needsLogin(req.path)) {
                        req.requireLogin();
                    }
                    result = h.handle(req);
                } catch (ShopError e) {
                    if (e instanceof RolledError re) {
                        rolled = re.session;
                    }
                    code = e.code;
                    msg = e.getMessage();
                    result = null;
                }
                if (rolled != null && sessions.containsKey(rolled.accessToken)) {
                    ex.getResponseHeaders().set("csrf_token", rolled.rollCsrf());
                }
            }
            if (Boolean.getBoolean("stubserver.log")) {
                System.out.println("[stub] " + req.method + " /" + req.path + " -> " + code);
            }
            Raw raw = result instanceof Raw r ? r
                    : code == 404 || code == 405 ? Raw.json(code, Json.obj("code", code, "msg", msg))
                    : Raw.json(200, Json.obj("code", code, "msg", msg, "data", result));
            raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", raw.contentType);
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        }
    }

    private Handler route(Request req) {
        Handler h = exact.get(req.method + " " + req.path);
        if (h != null) {
            return h;
        }
        String[] segs = req.path.split("/", -1);
        boolean otherMethod = exact.keySet().stream().anyMatch(k -> k.substring(k.indexOf(' ') + 1).equals(req.path));
        for (Route r : patterns) {
            Map<String, String> params = match(r.segments, segs);
            if (params == null) {
                continue;
            }
            if (!r.method.equals(req.method)) {
                otherMethod = true;
                continue;
            }
            req.params.putAll(params);
            return r.handler;
        }
        throw otherMethod ? new ShopError(405, "Method Not Allowed") : new ShopError(404, "Not Found: /" + req.path);
    }

    private static Map<String, String> match(String[] pattern, String[] segs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.equals("*") && i == pattern.length - 1) {
                params.put("*", String.join("/", Arrays.copyOfRange(segs, Math.min(i, segs.length), segs.length)));
                return params;
            }
            if (i >= segs.length) {
                return null;
            }
            if (p.startsWith("{") && p.endsWith("}")) {
                params.put(p.substring(1, p.length() - 1), segs[i]);
            } else if (!p.equals(segs[i])) {
                return null;
            }
        }
        return pattern.length == segs.length ? params : null;
    }

    /** Finds the caller's session; checks its csrf token and signature. Returns the session to roll, or null. */
    private Session authenticate(Request req) {
        String token = req.header("access_token");
        Session s = token == null || token.isEmpty() ? null : sessions.get(token);
        if (s == null) {
            return null;
        }
        String csrf = req.header("csrf_token");
        if (csrf == null || csrf.isEmpty()) {
            throw new RolledError(s, 9005, "缺少csrf_token");
        }
        if (!s.csrf.contains(csrf)) {
            throw new RolledError(s, 9006, "csrf_token错误");
        }
        String sign = req.header("access_sign");
        if (sign != null && !sign.equalsIgnoreCase(md5(token + req.header("access_timestamp")))) {
            throw new RolledError(s, 9001, "签名错误");
        }
        req.session = s;
        return s;
    }

    /** A token failure of a known session: the response still carries a fresh csrf_token. */
    private static final class RolledError extends ShopError {
        RolledError(Session s, int code, String msg) {
            super(code, msg);
            this.session = s;
        }

        final Session session;
    }
}
