package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * The account: profile, register, passwords, the SMS verify codes (kept here; a test reads them with
 * StubShopServer.lastSmsCode), changing the bound phone, third-party sign-in (QQ, WeChat) and the stand-in for
 * WeChat's sign-in web API (sns/oauth2/access_token, sns/userinfo).
 */
final class UserApi {
    private static final String REGISTER = "register", LOGIN = "login", FORGOT = "forgot", STEP1 = "step1",
            STEP2 = "step2";
    /** A verify code stays valid this long. */
    private static final long CODE_MS = 10 * 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApi() {
    }

    /** Per-server state: codes by "purpose:phone", the last code of each phone, third-party accounts. */
    static final class State {
        final Map<String, Sms> codes = new HashMap<>();
        final Map<String, String> lastCode = new HashMap<>();
        /** Customer ids by "type:openid" (QQ) or "type:unionid" (WeChat). */
        final Map<String, Long> thirdParty = new HashMap<>();
        /** WeChat stand-in: the code each access_token was given for. */
        final Map<String, String> wxTokens = new HashMap<>();
    }

    private record Sms(String code, long expires) {
    }

    static void register(StubShopServer s) {
        s.api("GET", "account/cust/get", req -> profile(req, req.requireLogin()));
        s.api("GET", "account/cust/account", UserApi::account);
        s.api("POST", "account/cust/update", UserApi::update);
        s.api("GET", "register/getPhoneVerifyCodeRegister", req -> send(req, REGISTER, phone(req.query("phoneNumber"))));
        s.api("GET", "login/getPhoneVerifyCodeLogin", req -> send(req, LOGIN, registered(req, req.query("phoneNumber")).phone));
        s.api("GET", "login/getPhoneVerifyCodeForgotPassword",
                req -> send(req, FORGOT, registered(req, req.query("phoneNumber")).phone));
        s.api("POST", "register", UserApi::signUp);
        s.api("POST", "login/forgotPassword", UserApi::forgotPassword);
        s.api("POST", "account/resetPassword", UserApi::resetPassword);
        s.api("GET", "account/key/getPhoneVerifyCodeChangePhoneStep1", UserApi::oldPhoneCode);
        s.api("GET", "account/key/checkChangePhoneStep1", req -> {
            check(req, STEP1, req.requireLogin().phone, req.query("phoneVerifyCode"), false);
            return StubShopServer.OK;
        });
        s.api("GET", "account/key/getPhoneVerifyCodeChangePhoneStep2",
                req -> send(req, STEP2, unregistered(req, req.query("phoneNumberNew"))));
        s.api("POST", "account/key/changePhone", UserApi::changePhone);
        s.api("POST", "login/loginThirdParty", UserApi::thirdParty);
        s.on("GET", "sns/oauth2/access_token", UserApi::wxAccessToken);
        s.on("GET", "sns/userinfo", UserApi::wxUserInfo);
    }

    private static State state(Request req) {
        return req.server().ext(State.class);
    }

    static String lastSmsCode(StubShopServer s, String phone) {
        return s.ext(State.class).lastCode.get(phone);
    }

    /** UserInfoBean{nickName, shoeSize, headImgUrl, sexuality ("1" male, "2" female, "0"), phone}. */
    private static Object profile(Request req, Shop.Customer c) {
        Object shoe = c.extra.get("shoeSize");
        return obj("nickName", c.nickName, "shoeSize", shoe == null ? "" : shoe.toString(),
                "headImgUrl", req.server().img(c.headImg), "sexuality", c.gender, "phone", c.phone);
    }

    /** UserInfoBean2: badges of the Me tab (same statuses as the order list tabs). */
    private static Object account(Request req) {
        Shop.Customer c = req.requireLogin();
        return obj("offerCnt", MyListsApi.coupons(req, c).stream().filter(cp -> MyListsApi.active(req, cp)).count(),
                "submittedCnt", OrderApi.orders(req, c, 1).size(), "shippedCnt", OrderApi.orders(req, c, 2).size(),
                "completedCnt", OrderApi.orders(req, c, 3).size(), "points", c.points,
                "prodCommentCnt", OrderApi.reviewsOf(req, c).size());
    }

    /** UserInfoBean with the one field to change -> the profile. 1002 for a bad or taken nickname. */
    private static Object update(Request req) {
        Shop.Customer c = req.requireLogin();
        JsonNode b = req.json();
        if (b.hasNonNull("nickName")) {
            String name = b.get("nickName").asText().trim();
            if (name.isEmpty() || name.length() > 24) {
                throw new ShopError(1002, "昵称须为1到24个字");
            }
            if (req.shop().customers.values().stream().anyMatch(o -> o != c && name.equals(o.nickName))) {
                throw new ShopError(1002, "该昵称已被使用");
            }
            c.nickName = name;
        }
        if (b.hasNonNull("shoeSize")) {
            BigDecimal size;
            try {
                size = new BigDecimal(b.get("shoeSize").asText().replace("码", "").trim());
            } catch (NumberFormatException e) {
                size = BigDecimal.ZERO;
            }
            if (size.compareTo(BigDecimal.valueOf(35)) < 0 || size.compareTo(BigDecimal.valueOf(47)) > 0
                    || size.multiply(BigDecimal.valueOf(2)).stripTrailingZeros().scale() > 0) {
                throw new ShopError(1029, "鞋码不正确");
            }
            c.extra.put("shoeSize", size.stripTrailingZeros().toPlainString());
        }
        if (b.hasNonNull("headImgUrl")) {
            String key = b.get("headImgUrl").asText();
            if (key.isEmpty() || !key.startsWith("http") && !req.shop().uploads.containsKey(key)) {
                throw new ShopError(5022, "图片不存在");
            }
            c.headImg = key;
        }
        if (b.hasNonNull("sexuality")) {
            String sex = b.get("sexuality").asText();
            if (!sex.matches("[012]")) {
                throw new ShopError(1029, "性别不正确");
            }
            c.gender = sex;
        }
        return profile(req, c);
    }

    /** A mainland mobile number, or 1020. */
    private static String phone(String raw) {
        String p = raw == null ? "" : raw.trim();
        if (!p.matches("1\\d{10}")) {
            throw new ShopError(1020, "请输入正确的手机号");
        }
        return p;
    }

    private static Shop.Customer registered(Request req, String raw) {
        Shop.Customer c = req.shop().customerByPhone(phone(raw));
        if (c == null) {
            throw new ShopError(1023, "该手机号未注册");
        }
        return c;
    }

    private static String unregistered(Request req, String raw) {
        String p = phone(raw);
        if (req.shop().customerByPhone(p) != null) {
            throw new ShopError(1022, "该手机号已注册");
        }
        return p;
    }

    /** "Sends" a new 6-digit code to the phone: the server keeps it (see lastSmsCode). */
    private static Object send(Request req, String purpose, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        state(req).codes.put(purpose + ":" + phone, new Sms(code, System.currentTimeMillis() + CODE_MS));
        state(req).lastCode.put(phone, code);
        return StubShopServer.OK;
    }

    /** 1021 unless code is the one sent to phone for purpose and still valid; consume drops it. */
    private static void check(Request req, String purpose, String phone, String code, boolean consume) {
        Sms sms = state(req).codes.get(purpose + ":" + phone);
        if (sms == null || sms.expires < System.currentTimeMillis() || code == null || !sms.code.equals(code.trim())) {
            throw new ShopError(1021, "验证码错误或已过期");
        }
        if (consume) {
            state(req).codes.remove(purpose + ":" + phone);
        }
    }

    /** password and passwordCfm of a body: the app's rule (6 to 19 characters), 1025; not the same, 1024. */
    private static String password(JsonNode b) {
        String pw = b.path("password").asText("");
        if (!pw.matches("[a-zA-Z0-9][^%&',;=?$\"]{5,18}")) {
            throw new ShopError(1025, "密码须为6到19位，以字母或数字开头");
        }
        if (!pw.equals(b.path("passwordCfm").asText(""))) {
            throw new ShopError(1024, "两次输入的密码不一致");
        }
        return pw;
    }

    private static Shop.Customer newCustomer(Request req, String phone, String password) {
        Shop.Customer c = new Shop.Customer();
        c.custId = req.shop().nextId();
        c.phone = phone;
        c.password = password;
        c.nickName = "用户" + phone.substring(7);
        c.gender = "0";
        // every account has an avatar picture: a new one gets the shop's default on its image host
        c.headImg = "seed/user/default.png";
        req.shop().customers.put(c.custId, c);
        return c;
    }

    /** RegisterParameter{userId, phoneNumber, password, passwordCfm, phoneVerifyCode} (register code). */
    private static Object signUp(Request req) {
        JsonNode b = req.json();
        String phone = unregistered(req, b.path("phoneNumber").asText(""));
        String pw = password(b);
        check(req, REGISTER, phone, b.path("phoneVerifyCode").asText(""), true);
        newCustomer(req, phone, pw);
        return StubShopServer.OK;
    }

    /** RegisterParameter with the forgot-password code: sets a new password. */
    private static Object forgotPassword(Request req) {
        JsonNode b = req.json();
        Shop.Customer c = registered(req, b.path("phoneNumber").asText(""));
        String pw = password(b);
        check(req, FORGOT, c.phone, b.path("phoneVerifyCode").asText(""), true);
        c.password = pw;
        return StubShopServer.OK;
    }

    /** EditPasswordParameter{passwordOld, password, passwordCfm}; 1026 when the old one is wrong. */
    private static Object resetPassword(Request req) {
        Shop.Customer c = req.requireLogin();
        JsonNode b = req.json();
        String old = b.path("passwordOld").asText("");
        if (old.isEmpty() || !c.password.equals(old)) {
            throw new ShopError(1026, "原密码错误");
        }
        c.password = password(b);
        return StubShopServer.OK;
    }

    /** Step 1 code goes to the bound phone only (1027 for another number). */
    private static Object oldPhoneCode(Request req) {
        Shop.Customer c = req.requireLogin();
        if (!phone(req.query("phoneNumber")).equals(c.phone)) {
            throw new ShopError(1027, "与当前绑定的手机号不一致");
        }
        return send(req, STEP1, c.phone);
    }

    /** EDitPhoneParameter{phoneNumberNew, phoneVerifyCodeStep1, phoneVerifyCodeStep2}. */
    private static Object changePhone(Request req) {
        Shop.Customer c = req.requireLogin();
        JsonNode b = req.json();
        String phone = unregistered(req, b.path("phoneNumberNew").asText(""));
        check(req, STEP1, c.phone, b.path("phoneVerifyCodeStep1").asText(""), false);
        check(req, STEP2, phone, b.path("phoneVerifyCodeStep2").asText(""), true);
        state(req).codes.remove(STEP1 + ":" + c.phone);
        c.phone = phone;
        return StubShopServer.OK;
    }

    /**
     * ThreePartyLanding{type ("1" QQ, "3" WeChat), openid, wxUnionid, nickName, sex, headImgUrl, phoneNumber,
     * phoneVerifyCode, ...}: signs in the account's customer; code 2 while the account has no phone. With a phone
     * and its register code the account is bound to that phone's customer (made when new) and signed in.
     */
    private static Object thirdParty(Request req) {
        req.requireSession();
        JsonNode b = req.json();
        String type = b.path("type").asText("");
        String openid = b.path("openid").asText("").trim();
        String unionid = b.path("wxUnionid").asText("").trim();
        if (!type.equals("1") && !type.equals("3") || openid.isEmpty()) {
            throw new ShopError(1, "参数错误: openid");
        }
        String key = type + ":" + (type.equals("3") && !unionid.isEmpty() ? unionid : openid);
        Long custId = state(req).thirdParty.get(key);
        if (custId == null) {
            if (b.path("phoneNumber").asText("").isBlank()) {
                throw new ShopError(2, "请先绑定手机号");
            }
            String phone = phone(b.path("phoneNumber").asText());
            check(req, REGISTER, phone, b.path("phoneVerifyCode").asText(""), true);
            Shop.Customer c = req.shop().customerByPhone(phone);
            if (c == null) {
                c = newCustomer(req, phone, "");
                String nick = b.path("nickName").asText("").trim();
                c.nickName = nick.isEmpty() ? c.nickName : nick;
                c.headImg = b.path("headImgUrl").asText("");
                c.gender = b.path("sex").asText("").matches("[12]") ? b.path("sex").asText() : "0";
            }
            custId = c.custId;
            state(req).thirdParty.put(key, custId);
        }
        CoreApi.signIn(req, req.shop().customer(custId));
        return StubShopServer.OK;
    }

    /** The WeChat ids of an authorization code: "oWX" / "uWX" and 25 hex digits of md5(code). */
    private static String wxId(String prefix, String code) {
        String h = StubShopServer.md5(code);
        return prefix + (prefix.startsWith("o") ? h.substring(0, 25) : h.substring(7, 32));
    }

    private static Raw wxError(int errcode, String errmsg) {
        return Raw.json(200, obj("errcode", errcode, "errmsg", errmsg));
    }

    /** sns/oauth2/access_token?appid&secret&code&grant_type=authorization_code (bare JSON, as WeChat). */
    private static Object wxAccessToken(Request req) {
        String code = req.query("code");
        if (code == null || code.isBlank()) {
            return wxError(40029, "invalid code");
        }
        if (!"authorization_code".equals(req.query("grant_type"))) {
            return wxError(40002, "invalid grant_type");
        }
        String token = StubShopServer.randomToken();
        state(req).wxTokens.put(token, code);
        return Raw.json(200, obj("access_token", token, "expires_in", 7200, "refresh_token",
                StubShopServer.randomToken(), "openid", wxId("oWX", code), "scope", "snsapi_userinfo",
                "unionid", wxId("uWX", code)));
    }

    /** sns/userinfo?access_token&openid: nickname "微信用户" + the code's first 8 characters, sex 1. */
    private static Object wxUserInfo(Request req) {
        String code = state(req).wxTokens.get(String.valueOf(req.query("access_token")));
        if (code == null) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        String openid = wxId("oWX", code);
        if (!openid.equals(req.query("openid"))) {
            return wxError(40003, "invalid openid");
        }
        return Raw.json(200, obj("openid", openid, "nickname", "微信用户" + code.substring(0, Math.min(8, code.length())),
                "sex", 1, "province", "上海", "city", "上海", "country", "中国",
                "headimgurl", req.server().img("wx/" + openid + ".png"), "privilege", List.of(),
                "unionid", wxId("uWX", code)));
    }
}
