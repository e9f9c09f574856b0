package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.money;
import static stubserver.Json.obj;

/** The customer's own lists: wish list, coupons, points and their records, product photos, browse history. */
final class MyListsApi {
    private MyListsApi() {
    }

    static void register(StubShopServer s) {
        s.api("GET", "account/wishlist/list", MyListsApi::wishes);
        s.api("POST", "account/wishlist/del/{wishlistId}", MyListsApi::unwish);
        s.api("GET", "account/promo/list", MyListsApi::couponList);
        s.api("GET", "account/points/getPointsInfo", MyListsApi::pointsInfo);
        s.api("GET", "account/points/getCustPointsGainList", req -> pointsPage(req, true));
        s.api("GET", "account/points/getCustPointsUseList", req -> pointsPage(req, false));
        s.api("GET", "account/cust/album", req -> obj("total", selfies(req).size()));
        s.api("GET", "account/cust/prodAlbum", MyListsApi::album);
        s.api("POST", "product_cust/deleteProductSelfie", MyListsApi::deleteSelfie);
        s.api("GET", "account/cust/product/accessLog", MyListsApi::browsed);
    }

    /** Page pageParam (1-based) of the list, pageSize a page (10 when not given). */
    private static <T> List<T> page(Request req, List<T> all, String pageParam) {
        return HomeApi.page(all, req.queryInt(pageParam, 1), req.queryInt("pageSize", HomeApi.PAGE_SIZE));
    }

    /** CollectionBean{itemList:[{wishlistId, prodId, title, mainImage, salePrice}]}, newest first. */
    private static Object wishes(Request req) {
        long custId = req.requireLogin().custId;
        List<Shop.Wish> mine = new ArrayList<>();
        req.shop().wishes.stream().filter(w -> w.custId == custId).forEach(w -> mine.add(0, w));
        List<Object> items = new ArrayList<>();
        for (Shop.Wish w : page(req, mine, "currentPageNo")) {
            Map<String, Object> item = HomeApi.productCard(req, req.shop().product(w.prodId));
            item.put("wishlistId", w.wishlistId);
            items.add(item);
        }
        return obj("total", mine.size(), "itemList", items);
    }

    /** Removes a wish; data null (the app reads Void). 5024 when it is not the caller's. */
    private static Object unwish(Request req) {
        long custId = req.requireLogin().custId;
        long id = req.paramLong("wishlistId");
        if (!req.shop().wishes.removeIf(w -> w.wishlistId == id && w.custId == custId)) {
            throw new ShopError(5024, "收藏不存在");
        }
        return null;
    }

    static List<Shop.Coupon> coupons(Request req, Shop.Customer c) {
        return req.shop().coupons.values().stream().filter(cp -> cp.custId == c.custId).toList();
    }

    /** Unused and within its days (any order amount). */
    static boolean active(Request req, Shop.Coupon cp) {
        return req.shop().usable(cp, Long.MAX_VALUE);
    }

    /**
     * CardCouponBean{itemList:[{offerId (the coupon's offerCodeId), offerName, offerValue, offerDesc, endDate (ms),
     * sStartDate, sEndTime (yyyy-MM-dd), active}]}: all the caller's coupons, usable ones first.
     */
    private static Object couponList(Request req) {
        List<Shop.Coupon> all = new ArrayList<>(coupons(req, req.requireLogin()));
        all.sort(Comparator.comparing(cp -> !active(req, cp)));
        List<Object> items = new ArrayList<>();
        for (Shop.Coupon cp : all) {
            long end = req.shop().day(cp.offer.endDay);
            items.add(obj("offerId", cp.offerCodeId, "offerName", cp.offer.name,
                    "offerValue", money(Json.cents(cp.offer.value)), "offerDesc", cp.offer.desc, "endDate", end,
                    "sStartDate", CartApi.day(req.shop().day(cp.offer.startDay)), "sEndTime", CartApi.day(end),
                    "active", active(req, cp)));
        }
        return obj("itemList", items);
    }

    /** The customer's points records, oldest first; a seeded balance shows as an opening record. */
    private static List<Shop.PointsEntry> pointsLog(Request req, Shop.Customer c) {
        List<Shop.PointsEntry> log = new ArrayList<>(req.shop().points.stream().filter(e -> e.custId == c.custId).toList());
        int opening = c.points - log.stream().mapToInt(e -> e.points).sum();
        if (opening != 0) {
            Shop.PointsEntry e = new Shop.PointsEntry();
            e.custId = c.custId;
            e.points = opening;
            e.reason = "初始积分";
            e.time = req.shop().startedAt;
            log.add(0, e);
        }
        return log;
    }

    /** CreditData{getTotal, useTotal}: points gained and spent in all. */
    private static Object pointsInfo(Request req) {
        List<Shop.PointsEntry> log = pointsLog(req, req.requireLogin());
        return obj("getTotal", log.stream().filter(e -> e.points > 0).mapToInt(e -> e.points).sum(),
                "useTotal", -log.stream().filter(e -> e.points < 0).mapToInt(e -> e.points).sum());
    }

    /**
     * CreditAcquiringListData{itemList:[{points "+N", title (reason), date}]} or CreditSpendingListData{itemList:
     * [{points "-N", date, title (order number), type (reason)}]}, newest first, paged by pageNo/pageSize.
     */
    private static Object pointsPage(Request req, boolean gained) {
        List<Shop.PointsEntry> log = new ArrayList<>();
        pointsLog(req, req.requireLogin()).stream().filter(e -> gained ? e.points > 0 : e.points < 0)
                .forEach(e -> log.add(0, e));
        List<Object> items = new ArrayList<>();
        for (Shop.PointsEntry e : page(req, log, "pageNo")) {
            Shop.Order o = e.orderId == null ? null : req.shop().orders.get(e.orderId);
            String date = Shop.date(e.time);
            items.add(gained ? obj("points", "+" + e.points, "title", e.reason, "date", date)
                    : obj("points", String.valueOf(e.points), "date", date,
                    "title", o == null ? e.reason : "订单号 " + o.orderNumber, "type", e.reason));
        }
        return obj("itemList", items);
    }

    /** The caller's product photos, newest first. */
    private static List<Shop.Selfie> selfies(Request req) {
        long custId = req.requireLogin().custId;
        List<Shop.Selfie> l = new ArrayList<>();
        req.shop().selfies.values().stream().filter(x -> x.custId == custId).forEach(x -> l.add(0, x));
        return l;
    }

    /** AlbumListData{itemCount (all the caller's photos), itemList:[{imgId, imgUrl}]} for pageNo/pageSize. */
    private static Object album(Request req) {
        List<Shop.Selfie> all = selfies(req);
        List<Object> items = new ArrayList<>();
        for (Shop.Selfie x : page(req, all, "pageNo")) {
            items.add(obj("imgId", x.imgId, "imgUrl", req.server().img(x.key)));
        }
        return obj("itemCount", all.size(), "itemList", items);
    }

    /** DeletePhotoData{imgId}: the caller's own photo only (5022). */
    private static Object deleteSelfie(Request req) {
        long custId = req.requireLogin().custId;
        Shop.Selfie x = req.shop().selfies.get(req.json().path("imgId").asLong());
        if (x == null || x.custId != custId) {
            throw new ShopError(5022, "图片不存在");
        }
        req.shop().selfies.remove(x.imgId);
        return StubShopServer.OK;
    }

    /** BrowseBean{itemList:[{productId, title, mainImage, salePrice}]}: products opened, last opened first. */
    private static Object browsed(Request req) {
        long custId = req.requireLogin().custId;
        Set<Long> seen = new LinkedHashSet<>();
        List<Shop.Visit> visits = req.shop().visits;
        for (int i = visits.size() - 1; i >= 0; i--) {
            if (visits.get(i).custId == custId) {
                seen.add(visits.get(i).prodId);
            }
        }
        List<Object> items = new ArrayList<>();
        for (long prodId : page(req, new ArrayList<>(seen), "pageNo")) {
            Map<String, Object> item = HomeApi.productCard(req, req.shop().product(prodId));
            item.put("productId", prodId);
            items.add(item);
        }
        return obj("itemList", items);
    }
}
