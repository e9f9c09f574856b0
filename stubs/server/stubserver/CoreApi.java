package stubserver;

import static stubserver.Json.obj;

/** Tokens, password login, logout, the update check and the support info (entrance/LoginModel, settings). */
final class CoreApi {
    private CoreApi() {
    }

    static void register(StubShopServer s) {
        s.api("GET", "login/getToken", CoreApi::getToken);
        s.api("POST", "login", CoreApi::login);
        s.api("POST", "logout", CoreApi::logout);
        s.api("GET", "common/setting/newRelease", CoreApi::newRelease);
        // the release's download (an empty zip stands in for the package)
        s.on("GET", "download/*", req -> new Raw(200, "application/vnd.android.package-archive",
                new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        s.api("GET", "common/oper/getSupportInfo", req -> Raw.json(200, req.shop().seed.support));
    }

    /** TokenData / LogoutBean: a new anonymous pair. */
    private static Object tokens(StubShopServer server) {
        StubShopServer.Session s = server.newSession();
        return obj("access_token", s.accessToken, "csrf_token", s.rollCsrf());
    }

    private static Object getToken(Request req) {
        return tokens(req.server());
    }

    /** LoginRequest{userId (the phone), password} -> LoginData{custId}; binds the caller's token to the customer. */
    private static Object login(Request req) {
        req.requireSession();
        String phone = req.json().path("userId").asText("").trim();
        String password = req.json().path("password").asText("");
        if (phone.isEmpty() || password.isEmpty()) {
            throw new ShopError(1001, "请输入手机号和密码");
        }
        Shop.Customer c = req.shop().customerByPhone(phone);
        if (c == null || !c.password.equals(password)) {
            throw new ShopError(1001, "手机号或密码错误");
        }
        signIn(req, c);
        return obj("custId", String.valueOf(c.custId));
    }

    /** Binds the caller's token to the customer; the anonymous cart moves into the customer's. */
    static void signIn(Request req, Shop.Customer c) {
        StubShopServer.Session session = req.requireSession();
        String anonymousCart = Shop.cartKey(session);
        session.custId = c.custId;
        req.shop().mergeCart(anonymousCart, Shop.cartKey(session));
    }

    /** Ends the caller's session and hands out a fresh anonymous pair. */
    private static Object logout(Request req) {
        if (req.session() != null) {
            req.server().dropSession(req.session());
        }
        return tokens(req.server());
    }

    /** UpdateData: newFlg 1 when the release is newer than the caller's version code. */
    private static Object newRelease(Request req) {
        Shop.Release r = req.shop().seed.release;
        int current = req.queryInt("currVerNo", 0);
        boolean newer = r != null && r.versionCode > current;
        return obj("newFlg", newer ? 1 : 0,
                "releaseNo", r == null ? "" : r.releaseNo,
                "verDesc", r == null ? "" : r.verDesc,
                "downloadUrl", r == null ? "" : req.server().baseUrl() + "/" + r.apk);
    }
}
