/*
 * Serves raffle activities from the seeded activities, the Shop follow sets and a per-server State
 * of verify codes and snap-ups. A buyer checks in, gets a code from createCode, snaps up with that
 * code, then submits and polls buyStatus with the same code.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static stubserver.Json.money;
import static stubserver.Json.obj;

/**
 * Raffle ("line") activities: detail, lists, follows, likes, reminders, comments, and on the seller API check-in,
 * the verify code, the snap-up, its order and the buy status. Phases come from the activity's times (hours relative
 * to the server start): notice, check-in, check-in end, sale, sale end. Follow sets (Shop.followers) used here:
 * "resv" (activity follows), "resvLike:RESVID", "resvNotice:RESVID", "resvCheckin:RESVID" (by prodId).
 */
public final class LineApi {
    /** A verify code stays valid this long (ms). */
    static final long CODE_TTL = 5 * 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** 5x7 glyphs of the digits, row by row. */
    private static final String[] DIGITS = {
        "01110100011001110101110011000101110", "00100011000010000100001000010001110",
        "01110100010000100010001000100011111", "11111000100010000010000011000101110",
        "00010001100101010010111110001000010", "11111100001111000001000011000101110",
        "00110010001000011110100011000101110", "11111000010001000100010000100001000",
        "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    /** A won snap-up: one piece of an activity product held for the customer, then its order. */
    public static final class Snap {
        public long custId, resvId, prodId, at, submittedAt;
        public String code;
        public Long orderId;
    }

    /** Per-server raffle state. */
    public static final class State {
        /** The last verify code made for each customer, and when. */
        final Map<Long, String> codes = new HashMap<>();
        final Map<Long, Long> codeAt = new HashMap<>();
        public final List<Snap> snaps = new ArrayList<>();
        /** Test hook: ms an order stays queued after submit (buyStatus answers 5324 meanwhile). */
        public long queueMs;
        /** Test hook: how many times buyStatus was asked. */
        public volatile int statusAsks;
    }

    private LineApi() {
    }

    /** Test hook: the raffle state of a server. */
    public static State state(StubShopServer s) {
        return s.ext(State.class);
    }

    /** Test hook: the verify code last made for the customer (what the captcha image shows), null if none. */
    public static String verifyCode(StubShopServer s, long custId) {
        synchronized (s) {
            return state(s).codes.get(custId);
        }
    }

    static void register(StubShopServer s) {
        s.api("GET", "reservation/get/{resvId}", req -> desc(req, activity(req, req.paramLong("resvId"))));
        s.api("GET", "reservation/list", LineApi::history);
        s.api("GET", "reservation/comment/list2", LineApi::comments);
        s.api("GET", "account/reserv/product/list", LineApi::mine);
        s.api("POST", "reserv_cust/follow/add", LineApi::follow);
        s.api("POST", "reserv_cust/follow/{resvId}/{prodId}", LineApi::like);
        s.api("POST", "reserv_cust/notice/{resvId}/{prodId}", LineApi::notice);
        s.api("POST", "reserv_cust/comment/add", LineApi::addComment);
        s.api("GET", "product/reserv/getProductInfo", LineApi::productInfo);
        s.api("GET", "product/cust/getDynInfo", req -> {
            Shop.Activity a = activity(req, req.queryLong("resvId", 0));
            return obj("checkinFlg", has(req, "resvCheckin:" + a.resvId, item(a, req.queryLong("prodId", 0)).prodId));
        });
        s.seller("POST", "reserv_cust/checkin", LineApi::checkIn);
        s.seller("GET", "reserv_cust/createVertifyCode", LineApi::createCode);
        s.seller("GET", "reserv_cust/checkProdQty", req -> {
            Shop.Activity a = activity(req, req.queryLong("resvId", 0));
            mayBuy(req, a, item(a, req.queryLong("prodId", 0)), 5007);
            return StubShopServer.OK;
        });
        s.seller("POST", "reserv_cust/snapup", LineApi::snapUp);
        s.seller("POST", "reserv_cust/submit", LineApi::submit);
        s.seller("GET", "reserv_cust/buyStatus", LineApi::buyStatus);
    }

    static Shop.Activity activity(Request req, long resvId) {
        return req.shop().seed.activities.stream().filter(a -> a.resvId == resvId).findFirst()
                .orElseThrow(() -> new ShopError(5317, "活动不存在"));
    }

    static Shop.ActivityProduct item(Shop.Activity a, long prodId) {
        return a.products.stream().filter(p -> p.prodId == prodId).findFirst()
                .orElseThrow(() -> new ShopError(5317, "该商品不在活动中"));
    }

    /** Whether the caller (if logged in) is in the follow set kind:targetId. */
    private static boolean has(Request req, String kind, long targetId) {
        Shop.Customer c = req.customer();
        return c != null && req.shop().followers(kind, targetId).contains(c.custId);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** 0 not yet announced, 1 announced, 2 check-in (till the sale), 3 on sale, 30 ended (as the list adapters read it). */
    static int status(Shop shop, Shop.Activity a) {
        long t = now();
        return t < shop.at(a.noticeAt) ? 0 : t < shop.at(a.checkinAt) ? 1 : t < shop.at(a.saleAt) ? 2
                : t < shop.at(a.saleEndAt) ? 3 : 30;
    }

    private static String stamp(long millis) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    private static String mainImage(Request req, Shop.Product p) {
        return CartApi.mainImage(req, p);
    }

    /** ActivityDescListData; the dates as yyyyMMddHHmmss. */
    private static Object desc(Request req, Shop.Activity a) {
        Shop shop = req.shop();
        List<Object> prods = new ArrayList<>();
        for (Shop.ActivityProduct ap : a.products) {
            Shop.Product p = shop.product(ap.prodId);
            prods.add(obj("prodId", p.prodId, "prodImage", mainImage(req, p), "prodTitle", p.title, "prodDesc", ap.desc,
                    "prodNoticeFlg", has(req, "resvNotice:" + a.resvId, p.prodId),
                    "prodFollowedFlg", has(req, "resvLike:" + a.resvId, p.prodId)));
        }
        return obj("actImage", req.server().img(a.image), "actTitle", a.title, "actDesc", a.desc,
                "actStatus", status(shop, a), "actFollowedFlg", has(req, "resv", a.resvId),
                "commentCnt", shop.comments("resv", a.resvId).size(), "followCnt", shop.followers("resv", a.resvId).size(),
                "noticeDate", stamp(shop.at(a.noticeAt)), "checkinDate", stamp(shop.at(a.checkinAt)),
                "saleDate", stamp(shop.at(a.saleAt)), "imgDesc", req.server().img(a.imgDesc), "prodList", prods);
    }

    /** Announced activities, latest sale first. */
    private static List<Shop.Activity> published(Shop shop) {
        return shop.seed.activities.stream().filter(a -> now() >= shop.at(a.noticeAt))
                .sorted(Comparator.comparingInt((Shop.Activity a) -> a.saleAt).reversed()).toList();
    }

    /** ActivityHistoryListData{resvList:[{resvId, actTitle, actImage, imgDesc, saleDate, actStatus}]}, page/pageSize. */
    private static Object history(Request req) {
        Shop shop = req.shop();
        List<Object> list = new ArrayList<>();
        for (Shop.Activity a : HomeApi.page(published(shop), req.queryInt("page", 1), req.queryInt("pageSize", 10))) {
            list.add(obj("resvId", a.resvId, "actTitle", a.title, "actImage", req.server().img(a.image),
                    "imgDesc", req.server().img(a.imgDesc), "saleDate", Shop.date(shop.at(a.saleAt)),
                    "actStatus", status(shop, a)));
        }
        return obj("resvList", list);
    }

    /**
     * MyActivityListData: each activity product the customer follows (the activity), liked, asked to be reminded
     * of, checked in for or snapped up, 10 a page (pageNo). boughtFlg once its order is placed and not cancelled.
     */
    private static Object mine(Request req) {
        Shop shop = req.shop();
        Shop.Customer c = req.requireLogin();
        List<Object> rows = new ArrayList<>();
        for (Shop.Activity a : published(shop)) {
            for (Shop.ActivityProduct ap : a.products) {
                boolean like = has(req, "resvLike:" + a.resvId, ap.prodId);
                boolean notice = has(req, "resvNotice:" + a.resvId, ap.prodId);
                boolean checkin = has(req, "resvCheckin:" + a.resvId, ap.prodId);
                Snap snap = snapOf(req, c, a.resvId, ap.prodId);
                if (!like && !notice && !checkin && snap == null && !has(req, "resv", a.resvId)) {
                    continue;
                }
                Shop.Order o = snap == null || snap.orderId == null ? null : shop.orders.get(snap.orderId);
                boolean bought = o != null && !List.of("CHECKOUT", "CANCELED", "SYS_CANCELED").contains(o.status);
                Shop.Product p = shop.product(ap.prodId);
                rows.add(obj("resvId", a.resvId, "prodId", p.prodId, "title", a.title, "mainImage", mainImage(req, p),
                        "saleDate", Shop.date(shop.at(a.saleAt)), "actStatus", status(shop, a), "noticeFlg", notice,
                        "chkinFlg", checkin, "followFlg", like, "boughtFlg", bought, "orderId", bought ? o.orderId : 0));
            }
        }
        return obj("resvList", HomeApi.page(rows, req.queryInt("pageNo", 1)));
    }

    /** ReservationId{resvId}: follow an activity (once: 5319). */
    private static Object follow(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop.Activity a = activity(req, req.json().path("resvId").asLong());
        if (!req.shop().followers("resv", a.resvId).add(c.custId)) {
            throw new ShopError(5319, "您已关注该活动");
        }
        return StubShopServer.OK;
    }

    /** Like a product of an announced activity (once). */
    private static Object like(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop.Activity a = activity(req, req.paramLong("resvId"));
        Shop.ActivityProduct ap = item(a, req.paramLong("prodId"));
        if (now() < req.shop().at(a.noticeAt)) {
            throw new ShopError(5314, "活动尚未开始");
        }
        if (!req.shop().followers("resvLike:" + a.resvId, ap.prodId).add(c.custId)) {
            throw new ShopError(5319, "已经点过赞了");
        }
        return StubShopServer.OK;
    }

    /** A reminder of the check-in start: only while the activity is announced and check-in has not begun. */
    private static Object notice(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop shop = req.shop();
        Shop.Activity a = activity(req, req.paramLong("resvId"));
        Shop.ActivityProduct ap = item(a, req.paramLong("prodId"));
        long t = now();
        if (t < shop.at(a.noticeAt)) {
            throw new ShopError(5314, "活动尚未开始");
        }
        if (t >= shop.at(a.saleEndAt)) {
            throw new ShopError(5313, "活动已结束");
        }
        if (t >= shop.at(a.checkinEndAt)) {
            throw new ShopError(5316, "登记已结束");
        }
        if (t >= shop.at(a.checkinAt)) {
            throw new ShopError(5318, "活动已开始");
        }
        if (!shop.followers("resvNotice:" + a.resvId, ap.prodId).add(c.custId)) {
            throw new ShopError(5319, "提醒已开启");
        }
        return StubShopServer.OK;
    }

    /** AddCommentData{resvId, comment} or AddReplyData{resvId, targetCommentId, comment}. */
    private static Object addComment(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop.Activity a = activity(req, req.json().path("resvId").asLong());
        long targetId = req.json().path("targetCommentId").asLong(0);
        Shop.Comment target = targetId == 0 ? null : req.shop().comments.get(targetId);
        if (targetId != 0 && (target == null || !target.kind.equals("resv") || target.targetId != a.resvId)) {
            throw new ShopError(1006, "评论不存在");
        }
        req.shop().addComment("resv", a.resvId, c, req.json().path("comment").asText(""), null,
                target == null ? null : target.id, target == null ? 0 : target.custId);
        return StubShopServer.OK;
    }

    /** ActivityCommentListData{commentCount, commentList}: newest first, pageNo/pageSize; createTime epoch ms as text. */
    private static Object comments(Request req) {
        Shop shop = req.shop();
        Shop.Activity a = activity(req, req.queryLong("resvId", 0));
        List<Shop.Comment> all = shop.comments("resv", a.resvId);
        List<Object> list = new ArrayList<>();
        for (Shop.Comment c : HomeApi.page(all, req.queryInt("pageNo", 1), req.queryInt("pageSize", 10))) {
            Shop.Customer by = shop.customer(c.custId);
            Shop.Customer tgt = c.replyTo == null ? null : shop.customer(c.tgtCustId);
            list.add(obj("commentId", c.id, "commenterId", c.custId, "commenterName", by.nickName,
                    "commenterIcon", req.server().img(by.headImg), "comment", c.audited ? c.text : null,
                    "audited", c.audited, "createTime", String.valueOf(c.createdAt),
                    "replyedName", tgt == null ? null : tgt.nickName));
        }
        return obj("commentCount", all.size(), "commentList", list);
    }

    /** ProductLineDescData: the product's SKUs and attributes plus resvInfo, the phase times (yyyy-MM-dd HH:mm:ss). */
    private static Object productInfo(Request req) {
        Shop shop = req.shop();
        Shop.Activity a = activity(req, req.queryLong("resvId", 0));
        Shop.Product p = shop.product(item(a, req.queryLong("prodId", 0)).prodId);
        Map<String, Object> m = ProductApi.skuData(req, p);
        m.putAll(obj("prodId", p.prodId, "followed", has(req, "resvLike:" + a.resvId, p.prodId),
                "prodAttr", ProductApi.attr(req, p), "commentCnt", String.valueOf(shop.comments("product", p.prodId).size()),
                "detailImgs", p.detailImages.stream().map(req.server()::img).toList(),
                "resvInfo", obj("noticeDate", Shop.date(shop.at(a.noticeAt)), "checkinDate", Shop.date(shop.at(a.checkinAt)),
                        "checkinEndDate", Shop.date(shop.at(a.checkinEndAt)), "saleDate", Shop.date(shop.at(a.saleAt)),
                        "saleEndDate", Shop.date(shop.at(a.saleEndAt)))));
        return m;
    }

    /** CheckInRequest{resvId, prodId}: only in the check-in window, once. */
    private static Object checkIn(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop shop = req.shop();
        Shop.Activity a = activity(req, req.json().path("resvId").asLong());
        Shop.ActivityProduct ap = item(a, req.json().path("prodId").asLong());
        long t = now();
        if (t < shop.at(a.checkinAt)) {
            throw new ShopError(5314, "活动尚未开始");
        }
        if (t >= shop.at(a.checkinEndAt)) {
            throw t >= shop.at(a.saleEndAt) ? new ShopError(5313, "活动已结束") : new ShopError(5316, "登记已结束");
        }
        if (!shop.followers("resvCheckin:" + a.resvId, ap.prodId).add(c.custId)) {
            throw new ShopError(5320, "您已登记，不能重复登记");
        }
        return StubShopServer.OK;
    }

    private static Snap snapOf(Request req, Shop.Customer c, long resvId, long prodId) {
        return state(req.server()).snaps.stream()
                .filter(s -> s.custId == c.custId && s.resvId == resvId && s.prodId == prodId).findFirst().orElse(null);
    }

    /** Pieces of an activity product not yet snapped up. */
    private static int left(Request req, Shop.Activity a, Shop.ActivityProduct ap) {
        long taken = state(req.server()).snaps.stream().filter(s -> s.resvId == a.resvId && s.prodId == ap.prodId).count();
        return (int) (ap.quantity - taken);
    }

    /**
     * The snap-up checks: the sale window (5315 before, 5313 after), checked in (5322), one piece per customer and
     * activity (5325), pieces and stock left (soldOutCode: 5007 on checkProdQty, 5321 on snapup).
     */
    private static Shop.Customer mayBuy(Request req, Shop.Activity a, Shop.ActivityProduct ap, int soldOutCode) {
        Shop.Customer c = req.requireLogin();
        Shop shop = req.shop();
        long t = now();
        if (t < shop.at(a.saleAt)) {
            throw new ShopError(5315, "抢购尚未开始");
        }
        if (t >= shop.at(a.saleEndAt)) {
            throw new ShopError(5313, "活动已结束");
        }
        if (!shop.followers("resvCheckin:" + a.resvId, ap.prodId).contains(c.custId)) {
            throw new ShopError(5322, "您未登记，不能抢购该商品");
        }
        if (state(req.server()).snaps.stream().anyMatch(s -> s.custId == c.custId && s.resvId == a.resvId)) {
            throw new ShopError(5325, "排队活动每人限购一件商品");
        }
        if (left(req, a, ap) <= 0 || shop.product(ap.prodId).stock() <= 0) {
            throw new ShopError(soldOutCode, "商品已抢光");
        }
        return c;
    }

    /** VerifyData{imgStr = "data:image/png;base64,..."}: a new 4-digit code for the caller, valid CODE_TTL. */
    private static Object createCode(Request req) throws IOException {
        Shop.Customer c = req.requireLogin();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(RANDOM.nextInt(10));
        }
        State st = state(req.server());
        st.codes.put(c.custId, code.toString());
        st.codeAt.put(c.custId, now());
        return obj("imgStr", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code.toString())));
    }

    /** The digits drawn 4 px a dot, dark on light, 120x45. */
    private static byte[] png(String code) throws IOException {
        BufferedImage im = new BufferedImage(120, 45, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 45; y++) {
            for (int x = 0; x < 120; x++) {
                im.setRGB(x, y, 0xF2F2F2);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            String g = DIGITS[code.charAt(i) - '0'];
            for (int d = 0; d < 35; d++) {
                if (g.charAt(d) == '1') {
                    int x0 = 10 + i * 27 + d % 5 * 4, y0 = 8 + d / 5 * 4;
                    for (int k = 0; k < 16; k++) {
                        im.setRGB(x0 + k % 4, y0 + k / 4, 0x202020);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** SnapupDataRequest{resvId, prodId, vertifyCode}: holds one piece when the checks pass and the code is right (5106). */
    private static Object snapUp(Request req) {
        Shop.Activity a = activity(req, req.json().path("resvId").asLong());
        Shop.ActivityProduct ap = item(a, req.json().path("prodId").asLong());
        Shop.Customer c = mayBuy(req, a, ap, 5321);
        State st = state(req.server());
        String code = st.codes.get(c.custId);
        String given = req.json().path("vertifyCode").asText("").trim();
        if (code == null || now() - st.codeAt.get(c.custId) > CODE_TTL || !code.equals(given)) {
            throw new ShopError(5106, "验证码错误");
        }
        st.codes.remove(c.custId);
        Snap s = new Snap();
        s.custId = c.custId;
        s.resvId = a.resvId;
        s.prodId = ap.prodId;
        s.code = code;
        s.at = now();
        st.snaps.add(s);
        return StubShopServer.OK;
    }

    /** The caller's snap-up of resvId/prodId made with the code, or 5323. */
    private static Snap snap(Request req, long resvId, long prodId, String code) {
        Snap s = snapOf(req, req.requireLogin(), resvId, prodId);
        if (s == null || !s.code.equals(code == null ? "" : code.trim())) {
            throw new ShopError(5323, "抢购资格无效");
        }
        return s;
    }

    /**
     * ActivityOrderSubmitRequest{resvId, prodId, vertifyCode, skuId}: the snapped-up piece in the chosen size becomes
     * a submitted (unpaid) order to the customer's default address (5032 without one); stock 5011/5009.
     */
    private static Object submit(Request req) {
        Shop shop = req.shop();
        Shop.Customer c = req.requireLogin();
        Snap s = snap(req, req.json().path("resvId").asLong(), req.json().path("prodId").asLong(),
                req.json().path("vertifyCode").asText(""));
        if (s.orderId != null) {
            throw new ShopError(5325, "排队活动每人限购一件商品");
        }
        Shop.Sku sku = shop.sku(req.json().path("skuId").asLong());
        if (sku.product.prodId != s.prodId) {
            throw new ShopError(5008, "商品不存在");
        }
        shop.checkStock(sku, 1);
        Shop.Address address = shop.addresses.values().stream().filter(x -> x.custId == c.custId)
                .max(Comparator.comparingInt(x -> x.isDefault)).orElseThrow(() -> new ShopError(5032, "请选择收货地址"));
        Shop.OrderItem i = new Shop.OrderItem();
        i.skuId = sku.skuId;
        i.prodId = s.prodId;
        i.price = sku.price();
        i.tax = sku.taxCents();
        i.qty = 1;
        Shop.Order o = new Shop.Order();
        o.orderId = shop.nextId();
        o.custId = c.custId;
        o.createdAt = now();
        o.items.add(i);
        o.subTotal = i.price;
        o.tax = i.tax;
        o.shipping = CartApi.shipping(o.subTotal);
        o.address = address;
        o.orderNumber = CartApi.orderNumber(o.orderId);
        o.status = "SUBMITTED";
        sku.stock--;
        shop.orders.put(o.orderId, o);
        s.orderId = o.orderId;
        s.submittedAt = now();
        return StubShopServer.OK;
    }

    /** buyStatus?resvId&prodId&vertifyCode -> ResvCartListData once the order is out of the queue, 5324 till then. */
    private static Object buyStatus(Request req) {
        Snap s = snap(req, req.queryLong("resvId", 0), req.queryLong("prodId", 0), req.query("vertifyCode"));
        state(req.server()).statusAsks++;
        if (s.orderId == null || now() < s.submittedAt + state(req.server()).queueMs) {
            throw new ShopError(5324, "订单处理中，请稍候");
        }
        Shop.Order o = req.shop().orders.get(s.orderId);
        List<Object> items = new ArrayList<>();
        for (Shop.OrderItem i : o.items) {
            Shop.Sku sku = req.shop().sku(i.skuId);
            items.add(obj("prodId", i.prodId, "skuId", i.skuId, "quantity", i.qty, "salePrice", money(i.price),
                    "title", sku.product.title, "mainImage", mainImage(req, sku.product),
                    "skuOptions", obj("尺码", sku.size, "颜色", sku.color)));
        }
        return obj("orderId", o.orderId, "subTotal", money(o.subTotal), "shipping", money(o.shipping),
                "tax", money(o.tax), "total", money(o.total()), "addressId", o.address.addrId, "itemList", items);
    }
}
