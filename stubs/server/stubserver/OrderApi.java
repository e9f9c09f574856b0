package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.money;
import static stubserver.Json.obj;

/**
 * The customer's orders after submit: the list by status, cancel, shipping (test hook StubShopServer.ship) and
 * logistics, confirming receipt, rating the order, product reviews with photos and their lists.
 */
final class OrderApi {
    private OrderApi() {
    }

    /** Per-server state: waybills, order ratings, reviews (by comment id), after-sales lines ("orderId:skuId"). */
    static final class State {
        final Map<Long, Tracking> tracking = new HashMap<>();
        final Map<Long, int[]> ratings = new HashMap<>();
        final Map<Long, Review> reviews = new LinkedHashMap<>();
        final Set<String> afterSales = new HashSet<>();
    }

    /** A waybill and its events, newest first ({trackevent, trackdatetime}). */
    static final class Tracking {
        String cwb;
        final List<Map<String, Object>> events = new ArrayList<>();

        void add(String event) {
            events.add(0, obj("trackevent", event, "trackdatetime", Shop.date(System.currentTimeMillis())));
        }
    }

    record Review(long orderId, long skuId, int rating) {
    }

    static void register(StubShopServer s) {
        s.api("GET", "account/order/list", OrderApi::list);
        s.api("POST", "order/cancel", OrderApi::cancel);
        s.api("POST", "account/order/confirm", OrderApi::confirm);
        s.api("POST", "account/order/commentOrder", OrderApi::rate);
        s.api("POST", "account/order/comment/add", OrderApi::review);
        s.api("GET", "account/order/comment/list", OrderApi::myReviews);
        s.api("GET", "account/order/logistics", OrderApi::logistics);
        s.api("GET", "product/getCommentList/{prodId}", OrderApi::productReviews);
    }

    private static State state(Request req) {
        return req.server().ext(State.class);
    }

    /**
     * The customer's orders of a list type, newest first: 0 all, 1 unpaid (SUBMITTED), 2 to receive (PAYMENTED,
     * SHIPPED), 3 to rate (COMPLETE), 5 open to after-sales (paid, not cancelled).
     */
    static List<Shop.Order> orders(Request req, Shop.Customer c, int type) {
        List<Shop.Order> l = new ArrayList<>();
        for (Shop.Order o : req.shop().orders.values()) {
            String st = o.status;
            boolean in = switch (type) {
                case 1 -> st.equals("SUBMITTED");
                case 2 -> st.equals("PAYMENTED") || st.equals("SHIPPED");
                case 3 -> st.equals("COMPLETE");
                case 5 -> List.of("PAYMENTED", "SHIPPED", "COMPLETE", "COMMENTED").contains(st);
                default -> !st.equals("CHECKOUT");
            };
            if (in && o.custId == c.custId) {
                l.add(0, o);
            }
        }
        return l;
    }

    /** Marks an order line as having an after-sales request (OrderBean saleSrvFlg). */
    static void markAfterSale(Request req, long orderId, long skuId) {
        state(req).afterSales.add(orderId + ":" + skuId);
    }

    /** OrderBean{orderList:[{orderId, orderNumber, orderStatus, total, itemList}]} for type, pageNo, pageSize. */
    private static Object list(Request req) {
        List<Shop.Order> all = orders(req, req.requireLogin(), req.queryInt("type", 0));
        List<Object> list = new ArrayList<>();
        for (Shop.Order o : HomeApi.page(all, req.queryInt("pageNo", 1), req.queryInt("pageSize", HomeApi.PAGE_SIZE))) {
            List<Map<String, Object>> items = CartApi.orderItems(req, o);
            items.forEach(i -> i.put("saleSrvFlg", state(req).afterSales.contains(o.orderId + ":" + i.get("skuId"))));
            list.add(obj("orderId", o.orderId, "orderNumber", o.orderNumber, "orderStatus", o.status,
                    "total", money(o.total()), "createDate", Shop.date(o.createdAt), "itemList", items));
        }
        return obj("total", all.size(), "orderList", list);
    }

    /** The caller's submitted order (5030), in one of the statuses (else 5033). */
    private static Shop.Order order(Request req, long orderId, String... statuses) {
        Shop.Order o = CartApi.orderOf(req, orderId);
        if (o.status.equals("CHECKOUT")) {
            throw new ShopError(5030, "订单不存在");
        }
        if (!List.of(statuses).contains(o.status)) {
            throw new ShopError(5033, "当前订单状态不能进行该操作");
        }
        return o;
    }

    /**
     * CancelOrderParameter{orderId, reason}: unpaid or paid (not shipped) orders. Stock and coupon come back, and
     * the order's points (spent and earned) are booked back.
     */
    private static Object cancel(Request req) {
        Shop shop = req.shop();
        Shop.Order o = order(req, req.json().path("orderId").asLong(), "SUBMITTED", "PAYMENTED");
        for (Shop.OrderItem i : o.items) {
            shop.sku(i.skuId).stock += i.qty;
            if (o.status.equals("PAYMENTED")) {
                shop.product(i.prodId).sales -= i.qty;
            }
        }
        if (o.couponCode != null) {
            shop.coupons.get(o.couponCode).usedOrderId = null;
        }
        int net = shop.points.stream().filter(e -> e.orderId != null && e.orderId == o.orderId)
                .mapToInt(e -> e.points).sum();
        if (net != 0) {
            shop.addPoints(o.custId, -net, "订单取消", o.orderId);
        }
        o.status = "CANCELED";
        return StubShopServer.OK;
    }

    /** Test hook (StubShopServer.ship): a paid order leaves the warehouse with a waybill. */
    static void ship(StubShopServer server, long orderId) {
        Shop.Order o = server.shop().orders.get(orderId);
        if (o == null || !"PAYMENTED".equals(o.status)) {
            throw new IllegalStateException("no paid order " + orderId);
        }
        Tracking t = new Tracking();
        t.cwb = "SF" + (1_000_000_000L + orderId);
        t.add("您的订单已出库");
        t.add("顺丰速运已揽收，运单号 " + t.cwb);
        server.ext(State.class).tracking.put(orderId, t);
        o.status = "SHIPPED";
    }

    /** ConfirmOrderParameter{orderId}: a shipped order is received (COMPLETE, to rate). */
    private static Object confirm(Request req) {
        Shop.Order o = order(req, req.json().path("orderId").asLong(), "SHIPPED");
        Tracking t = state(req).tracking.get(o.orderId);
        if (t != null) {
            t.add("已签收，签收人：本人");
        }
        o.status = "COMPLETE";
        return StubShopServer.OK;
    }

    /** CommentOrderParameter{orderId, productRating, serviceRating, deliveryRating, afterSaleRating} (0..5). */
    private static Object rate(Request req) {
        Shop.Order o = order(req, req.json().path("orderId").asLong(), "COMPLETE");
        int[] r = new int[4];
        String[] names = {"productRating", "serviceRating", "deliveryRating", "afterSaleRating"};
        for (int i = 0; i < 4; i++) {
            r[i] = req.json().path(names[i]).asInt(-1);
            if (r[i] < 0 || r[i] > 5) {
                throw new ShopError(5035, "评分须为0到5");
            }
        }
        state(req).ratings.put(o.orderId, r);
        o.status = "COMMENTED";
        return StubShopServer.OK;
    }

    /**
     * EvaluateParameter{orderId, skuId, rating (1..5), comment (up to 500), imagesList (image host keys)}: one
     * review per order line, on a received order. 5036 for a line not in the order, 5034 when already reviewed.
     */
    private static Object review(Request req) {
        Shop.Customer c = req.requireLogin();
        JsonNode b = req.json();
        Shop.Order o = order(req, b.path("orderId").asLong(), "COMPLETE", "COMMENTED");
        long skuId = b.path("skuId").asLong();
        Shop.OrderItem item = o.items.stream().filter(i -> i.skuId == skuId).findFirst()
                .orElseThrow(() -> new ShopError(5036, "订单中没有该商品"));
        int rating = b.path("rating").asInt(0);
        if (rating < 1 || rating > 5) {
            throw new ShopError(5035, "请评分");
        }
        if (state(req).reviews.values().stream().anyMatch(r -> r.orderId == o.orderId && r.skuId == skuId)) {
            throw new ShopError(5034, "该商品已评价");
        }
        List<String> images = new ArrayList<>();
        for (JsonNode n : b.path("imagesList")) {
            String key = n.asText();
            if (!key.startsWith("http") && !req.shop().uploads.containsKey(key)) {
                throw new ShopError(5022, "图片不存在");
            }
            images.add(key);
        }
        Shop.Comment cm = req.shop().addComment("product", item.prodId, c, b.path("comment").asText(""), images,
                null, 0, 500);
        state(req).reviews.put(cm.id, new Review(o.orderId, skuId, rating));
        return StubShopServer.OK;
    }

    /** The customer's reviews, newest first. */
    static List<Shop.Comment> reviewsOf(Request req, Shop.Customer c) {
        List<Shop.Comment> l = new ArrayList<>();
        for (long id : state(req).reviews.keySet()) {
            Shop.Comment cm = req.shop().comments.get(id);
            if (cm != null && cm.custId == c.custId) {
                l.add(0, cm);
            }
        }
        return l;
    }

    private static int rating(Request req, Shop.Comment cm) {
        Review r = state(req).reviews.get(cm.id);
        return r == null ? 0 : r.rating;
    }

    private static List<String> urls(Request req, Shop.Comment cm) {
        return cm.images.stream().map(req.server()::img).toList();
    }

    /**
     * OrderShareBean{total, itemList:[{images, isAudited, comment, commenterName, commenterIcon, createTime,
     * productTitile, rating}]} for currentPageNo and pageSize.
     */
    private static Object myReviews(Request req) {
        Shop.Customer c = req.requireLogin();
        List<Shop.Comment> all = reviewsOf(req, c);
        List<Object> items = new ArrayList<>();
        for (Shop.Comment cm : HomeApi.page(all, req.queryInt("currentPageNo", 1),
                req.queryInt("pageSize", HomeApi.PAGE_SIZE))) {
            items.add(obj("images", urls(req, cm), "isAudited", cm.audited, "comment", cm.text,
                    "commenterName", c.nickName, "commenterIcon", req.server().img(c.headImg),
                    "createTime", Shop.date(cm.createdAt), "productTitile", req.shop().product(cm.targetId).title,
                    "rating", rating(req, cm)));
        }
        return obj("total", all.size(), "itemList", items);
    }

    /** ProductCommentBean{total, itemList:[{imgList, isAudited, comment, nickName, commentDate, icon, rating}]}. */
    private static Object productReviews(Request req) {
        Shop.Product p = req.shop().product(req.paramLong("prodId"));
        List<Shop.Comment> all = req.shop().comments("product", p.prodId);
        List<Object> items = new ArrayList<>();
        for (Shop.Comment cm : all) {
            Shop.Customer by = req.shop().customer(cm.custId);
            items.add(obj("imgList", urls(req, cm), "isAudited", cm.audited, "comment", cm.text,
                    "nickName", by.nickName, "commentDate", Shop.date(cm.createdAt),
                    "icon", req.server().img(by.headImg), "rating", rating(req, cm)));
        }
        return obj("total", all.size(), "itemList", items);
    }

    /** OrderTrackingBean{cwb, itemList:[{trackevent, trackdatetime}]} by orderNumber; 4 before shipping. */
    private static Object logistics(Request req) {
        Shop.Customer c = req.requireLogin();
        String number = req.query("orderNumber");
        Shop.Order o = orders(req, c, 0).stream().filter(x -> x.orderNumber.equals(number)).findFirst()
                .orElseThrow(() -> new ShopError(5030, "订单不存在"));
        Tracking t = state(req).tracking.get(o.orderId);
        if (t == null) {
            throw new ShopError(4, "暂无物流信息");
        }
        return obj("cwb", t.cwb, "itemList", t.events);
    }
}
