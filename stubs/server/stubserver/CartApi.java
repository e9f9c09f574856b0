/*
 * Answers the cart, checkout, coupon and points, order, payment and identity endpoints from the
 * in-memory Shop held by the stub server: register maps each path to a handler, checkout records
 * an order that promo adjusts, and submit takes the stock, coupon and points and marks the order
 * SUBMITTED.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.money;
import static stubserver.Json.obj;

/**
 * Cart (kept per session: anonymous carts move to the customer on login), checkout, coupons and points on an order,
 * order submit and detail, pay parameters and the pay check, and the real-name identity check.
 */
final class CartApi {
    /** The offerCodeId that stands for paying with points (100 points = 1 yuan, up to 10% of the goods). */
    static final long POINTS_CODE = 9999;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private CartApi() {
    }

    static void register(StubShopServer s) {
        s.api("GET", "cart/list", CartApi::list);
        s.api("GET", "cart/count", req -> obj("count", cart(req).size()));
        s.api("POST", "cart/add", CartApi::add);
        s.api("POST", "cart/updateQuantity", CartApi::updateQuantity);
        s.api("POST", "cart/remove", req -> {
            cart(req).remove(line(req, req.json().path("cartId").asLong()));
            return StubShopServer.OK;
        });
        s.api("POST", "order/checkout", CartApi::checkout);
        s.api("POST", "order/checkout/cancel/{checkoutId}", req -> {
            req.shop().orders.remove(checkoutOf(req, req.paramLong("checkoutId")).orderId);
            return StubShopServer.OK;
        });
        s.api("GET", "order/promo/list/{orderId}", CartApi::validCoupons);
        s.api("POST", "order/promo/use/{orderId}/{offerCodeId}", req -> promo(req, true));
        s.api("POST", "order/promo/cancel/{orderId}/{offerCodeId}", req -> promo(req, false));
        s.api("POST", "order/submit", CartApi::submit);
        s.api("GET", "order/info/{orderId}", CartApi::orderInfo);
        s.api("POST", "payment/aliPay", req -> payParams(req, "alipay"));
        s.api("POST", "payment/unionPay", req -> payParams(req, "wxpay"));
        s.api("POST", "payment/check", CartApi::checkPay);
        s.api("GET", "account/cust/getIdCard", CartApi::getIdCard);
        s.api("POST", "account/cust/saveIdCard", CartApi::saveIdCard);
    }

    static List<Shop.CartLine> cart(Request req) {
        return req.shop().cart(Shop.cartKey(req.requireSession()));
    }

    private static Shop.CartLine line(Request req, long cartId) {
        return cart(req).stream().filter(l -> l.cartId == cartId).findFirst()
                .orElseThrow(() -> new ShopError(5012, "购物车中没有该商品"));
    }

    static String mainImage(Request req, Shop.Product p) {
        return req.server().img(p.images.isEmpty() ? null : p.images.get(0));
    }

    /** CartListData{total, count, prodList:[CartListItemData]}; skuOptions keys are "尺码" and "颜色". */
    private static Object list(Request req) {
        List<Object> items = new ArrayList<>();
        long total = 0;
        for (Shop.CartLine l : cart(req)) {
            Shop.Sku s = req.shop().sku(l.skuId);
            long sub = s.price() * l.qty;
            total += sub;
            items.add(obj("cartId", l.cartId, "prodId", s.product.prodId, "skuId", s.skuId, "qty", l.qty,
                    "subTotal", money(sub), "salePrice", money(s.price()), "title", s.product.title,
                    "mainImage", mainImage(req, s.product), "skuOptions", obj("尺码", s.size, "颜色", s.color)));
        }
        return obj("total", money(total), "count", items.size(), "prodList", items);
    }

    /** AddCartRequest{skuId, quantity}: same SKU adds up; 5009/5011 past the stock. */
    private static Object add(Request req) {
        List<Shop.CartLine> cart = cart(req);
        Shop.Sku s = req.shop().sku(req.json().path("skuId").asLong());
        int qty = req.json().path("quantity").asInt(0);
        if (qty < 1) {
            throw new ShopError(5010, "请选择购买数量");
        }
        Shop.CartLine line = cart.stream().filter(l -> l.skuId == s.skuId).findFirst().orElse(null);
        req.shop().checkStock(s, qty + (line == null ? 0 : line.qty));
        if (line == null) {
            line = new Shop.CartLine();
            line.cartId = req.shop().nextId();
            line.skuId = s.skuId;
            cart.add(line);
        }
        line.qty += qty;
        return StubShopServer.OK;
    }

    /** UpdateQuantityRequest{skuId, cartId, quantity (the new quantity)}. */
    private static Object updateQuantity(Request req) {
        Shop.CartLine line = line(req, req.json().path("cartId").asLong());
        int qty = req.json().path("quantity").asInt(0);
        if (qty < 1) {
            throw new ShopError(5010, "请选择购买数量");
        }
        req.shop().checkStock(req.shop().sku(line.skuId), qty);
        line.qty = qty;
        return StubShopServer.OK;
    }

    /** CheckoutRequest{itemList:[{skuId, quantity}]} -> CartCheckoutResultData; the checkout id becomes the order id. */
    private static Object checkout(Request req) {
        Shop.Customer c = req.requireLogin();
        JsonNode list = req.json().path("itemList");
        if (!list.isArray() || list.isEmpty()) {
            throw new ShopError(5010, "请选择要结算的商品");
        }
        Map<Long, Shop.OrderItem> items = new LinkedHashMap<>();
        for (JsonNode n : list) {
            Shop.Sku s = req.shop().sku(n.path("skuId").asLong());
            int qty = n.path("quantity").asInt(0);
            if (qty < 1) {
                throw new ShopError(5010, "请选择购买数量");
            }
            Shop.OrderItem i = items.computeIfAbsent(s.skuId, k -> new Shop.OrderItem());
            i.skuId = s.skuId;
            i.prodId = s.product.prodId;
            i.price = s.price();
            i.tax = s.taxCents();
            i.qty += qty;
        }
        Shop.Order o = new Shop.Order();
        o.orderId = req.shop().nextId();
        o.custId = c.custId;
        o.createdAt = System.currentTimeMillis();
        for (Shop.OrderItem i : items.values()) {
            req.shop().checkStock(req.shop().sku(i.skuId), i.qty);
            o.items.add(i);
            o.subTotal += i.price * i.qty;
            o.tax += i.tax * i.qty;
        }
        o.shipping = shipping(o.subTotal);
        req.shop().orders.put(o.orderId, o);
        int convertible = convertible(c, o);
        List<Object> offers = new ArrayList<>();
        for (Shop.Coupon cp : usableCoupons(req, c, o)) {
            offers.add(obj("offerCodeId", cp.offerCodeId, "offerName", cp.offer.name, "offerDesc", cp.offer.desc,
                    "offerValue", money(Json.cents(cp.offer.value)), "offerImg", req.server().img(cp.offer.img),
                    "startDate", day(req.shop().day(cp.offer.startDay)), "endDate", day(req.shop().day(cp.offer.endDay))));
        }
        List<Object> lines = new ArrayList<>();
        for (Shop.OrderItem i : o.items) {
            lines.add(obj("skuId", String.valueOf(i.skuId), "quantity", i.qty, "price", i.price / 100.0,
                    "itemTotal", i.price * i.qty / 100.0));
        }
        return obj("checkoutId", o.orderId, "subTotal", money(o.subTotal), "tax", money(o.tax),
                "shipping", money(o.shipping), "total", money(o.total()), "convertible", convertible,
                "offerCodeId", convertible > 0 ? POINTS_CODE : -1, "offerList", offers, "itemList", lines,
                "cartMsg", "");
    }

    /** Shipping in cents of goods worth subTotal cents: free from 299 yuan. */
    static long shipping(long subTotal) {
        return subTotal >= 29900 ? 0 : 1500;
    }

    /** The number an order gets on submit. */
    static String orderNumber(long orderId) {
        return "SH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderId;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Yuan the customer's points can pay on this order. */
    private static int convertible(Shop.Customer c, Shop.Order o) {
        return (int) Math.min(c.points / 100, o.subTotal / 1000);
    }

    private static List<Shop.Coupon> usableCoupons(Request req, Shop.Customer c, Shop.Order o) {
        return req.shop().coupons.values().stream().filter(cp -> cp.custId == c.custId && req.shop().usable(cp, o.subTotal))
                .toList();
    }

    /** The caller's order (any status), or 5030. */
    static Shop.Order orderOf(Request req, long orderId) {
        Shop.Order o = req.shop().orders.get(orderId);
        if (o == null || o.custId != req.requireLogin().custId) {
            throw new ShopError(5030, "订单不存在");
        }
        return o;
    }

    /** The caller's checkout not yet submitted, or 5030/5031. */
    private static Shop.Order checkoutOf(Request req, long checkoutId) {
        Shop.Order o = orderOf(req, checkoutId);
        if (!"CHECKOUT".equals(o.status)) {
            throw new ShopError(5031, "订单已提交");
        }
        return o;
    }

    /** ValidCouponList{itemList:[{offerId, offerCodeId, offerName, offerDesc, offerImg}]}. */
    private static Object validCoupons(Request req) {
        Shop.Order o = orderOf(req, req.paramLong("orderId"));
        List<Object> items = new ArrayList<>();
        for (Shop.Coupon cp : usableCoupons(req, req.requireLogin(), o)) {
            items.add(obj("offerId", cp.offer.offerId, "offerCodeId", String.valueOf(cp.offerCodeId),
                    "offerName", cp.offer.name, "offerDesc", cp.offer.desc, "offerImg", req.server().img(cp.offer.img)));
        }
        return obj("itemList", items);
    }

    /** Use or drop a coupon (or POINTS_CODE) on a checkout -> OrderUseCouponResult. */
    private static Object promo(Request req, boolean use) {
        Shop.Customer c = req.requireLogin();
        Shop.Order o = checkoutOf(req, req.paramLong("orderId"));
        long code = req.paramLong("offerCodeId");
        if (code == POINTS_CODE) {
            int yuan = use ? convertible(c, o) : 0;
            if (use && yuan <= 0) {
                throw new ShopError(5013, "积分不足");
            }
            o.pointsUsed = yuan * 100;
            o.pointsValue = yuan * 100L;
        } else if (use) {
            Shop.Coupon cp = req.shop().coupons.get(code);
            if (cp == null || cp.custId != c.custId || !req.shop().usable(cp, o.subTotal)) {
                throw new ShopError(5013, "优惠券不可用");
            }
            o.couponCode = code;
            o.couponValue = Math.min(Json.cents(cp.offer.value), o.subTotal);
        } else {
            if (o.couponCode == null || o.couponCode != code) {
                throw new ShopError(5014, "未使用该优惠券");
            }
            o.couponCode = null;
            o.couponValue = 0;
        }
        return obj("subTotal", money(o.subTotal), "shipping", money(o.shipping), "tax", money(o.tax),
                "offerValue", money(o.couponValue + o.pointsValue), "total", money(o.total()));
    }

    /** OrderSubmitRequest{orderId (the checkout id), addressId, message} -> OrderSubmitData{orderNumber}. */
    private static Object submit(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop shop = req.shop();
        Shop.Order o = checkoutOf(req, req.json().path("orderId").asLong());
        Shop.Address a = shop.addresses.get(req.json().path("addressId").asLong());
        if (a == null || a.custId != c.custId) {
            throw new ShopError(5032, "请选择收货地址");
        }
        for (Shop.OrderItem i : o.items) {
            shop.checkStock(shop.sku(i.skuId), i.qty);
        }
        if (o.couponCode != null && !shop.usable(shop.coupons.get(o.couponCode), o.subTotal)) {
            throw new ShopError(5013, "优惠券不可用");
        }
        if (o.pointsUsed > c.points) {
            throw new ShopError(5013, "积分不足");
        }
        List<Shop.CartLine> cart = shop.cart("c:" + c.custId);
        for (Shop.OrderItem i : o.items) {
            shop.sku(i.skuId).stock -= i.qty;
            cart.stream().filter(l -> l.skuId == i.skuId).forEach(l -> l.qty -= i.qty);
        }
        cart.removeIf(l -> l.qty <= 0);
        if (o.couponCode != null) {
            shop.coupons.get(o.couponCode).usedOrderId = o.orderId;
        }
        if (o.pointsUsed > 0) {
            shop.addPoints(c.custId, -o.pointsUsed, "订单抵扣", o.orderId);
        }
        o.address = a;
        o.message = req.json().path("message").asText("");
        o.orderNumber = orderNumber(o.orderId);
        o.createdAt = System.currentTimeMillis();
        o.status = "SUBMITTED";
        return obj("orderNumber", o.orderNumber);
    }

    private static String payTypeName(String payType) {
        return payType == null ? "" : payType.equals("wxpay") ? "微信支付" : "支付宝";
    }

    /** OrderDetailBean. */
    static Object orderInfo(Request req) {
        Shop.Order o = orderOf(req, req.paramLong("orderId"));
        if ("CHECKOUT".equals(o.status)) {
            throw new ShopError(5030, "订单不存在");
        }
        Shop.Address a = o.address;
        return obj("orderId", o.orderId, "orderNumber", o.orderNumber, "orderStatus", o.status, "message", o.message,
                "subTotal", money(o.subTotal), "shipping", money(o.shipping), "tax", money(o.tax),
                "offer", money(o.couponValue + o.pointsValue), "total", money(o.total()),
                "actualTotal", money(o.total()), "receiver", a.receiverName, "phone", a.receiverPhone,
                "address", (a.addrLine1 == null ? "" : a.addrLine1) + (a.addrLine2 == null ? "" : a.addrLine2),
                "payType", o.paidAt > 0 ? payTypeName(o.payType) : "",
                "payTime", o.paidAt > 0 ? Shop.date(o.paidAt) : "", "createDate", Shop.date(o.createdAt),
                "itemList", orderItems(req, o));
    }

    /** The lines of an order as OrderDetailBean and OrderBean read them (price = salePrice). */
    static List<Map<String, Object>> orderItems(Request req, Shop.Order o) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Shop.OrderItem i : o.items) {
            Shop.Sku s = req.shop().sku(i.skuId);
            items.add(obj("skuId", i.skuId, "prodId", i.prodId, "image", mainImage(req, s.product),
                    "title", s.product.title, "skuOptions", obj("color", s.color, "size", s.size),
                    "salePrice", money(i.price), "price", money(i.price), "quantity", i.qty));
        }
        return items;
    }

    private static Shop.Order unpaidOrder(Request req, long orderId) {
        Shop.Order o = orderOf(req, orderId);
        switch (o.status) {
            case "SUBMITTED":
                return o;
            case "CHECKOUT":
                throw new ShopError(5030, "订单不存在");
            case "CANCELED":
            case "SYS_CANCELED":
                throw new ShopError(5040, "订单已取消");
            default:
                throw new ShopError(5041, "订单已支付");
        }
    }

    /**
     * OrderIdRequest{orderId} -> WXPayResult{appPayParameters, jsApiParameters}: the order string for the pay SDK
     * (Alipay: key=value pairs; WeChat: the PayReq fields as JSON). Nothing here ever pays: see markPaid.
     */
    private static Object payParams(Request req, String payType) throws Exception {
        Shop.Order o = unpaidOrder(req, req.json().path("orderId").asLong());
        o.payType = payType;
        String nonce = StubShopServer.randomToken();
        long ts = System.currentTimeMillis() / 1000;
        String params;
        if (payType.equals("alipay")) {
            // The order string is signed with an MD5 of the string alone and no merchant key, so
            // Alipay would not accept it as a real payment order.
            String order = "out_trade_no=" + o.orderNumber + "&subject=Sneakerhead " + o.orderNumber
                    + "&total_fee=" + money(o.total()) + "&nonce=" + nonce + "&timestamp=" + ts;
            params = order + "&sign_type=MD5&sign=" + StubShopServer.md5(order);
        } else {
            // The appid and partnerid are fixed values, and the prepayid is built from the order
            // number rather than returned by WeChat Pay's unified-order call. The sign is an MD5
            // of this JSON with no merchant API key, so the WeChat SDK gets nothing it could pay.
            Map<String, Object> p = obj("appid", "wx_stub_appid", "partnerid", "1900000109",
                    "prepayid", "wx" + o.orderNumber, "package", "Sign=WXPay", "noncestr", nonce,
                    "timestamp", String.valueOf(ts));
            p.put("sign", StubShopServer.md5(Json.MAPPER.writeValueAsString(p)).toUpperCase());
            params = Json.MAPPER.writeValueAsString(p);
        }
        return obj("appPayParameters", params, "jsApiParameters", "");
    }

    /** payment/check?orderId&payType: success once the order is paid, else 5042. */
    private static Object checkPay(Request req) {
        Shop.Order o = orderOf(req, req.queryLong("orderId", 0));
        if (List.of("CHECKOUT", "SUBMITTED", "CANCELED", "SYS_CANCELED").contains(o.status)) {
            throw new ShopError(5042, "订单未支付");
        }
        return StubShopServer.OK;
    }

    /** IdentityData{userName, idCardNo, readFlg (1 = saved)}. */
    private static Object getIdCard(Request req) {
        Shop.Customer c = req.requireLogin();
        return c.idCardNo == null ? obj("userName", "", "idCardNo", "", "readFlg", 0)
                : obj("userName", c.idName, "idCardNo", c.idCardNo, "readFlg", 1);
    }

    /** IdentityData{userName, idCardNo}: 5001 when malformed, 5110 when the number does not verify. */
    private static Object saveIdCard(Request req) {
        Shop.Customer c = req.requireLogin();
        String name = req.json().path("userName").asText("").trim();
        String no = req.json().path("idCardNo").asText("").trim().toUpperCase();
        if (name.isEmpty() || !no.matches("\\d{17}[\\dX]")) {
            throw new ShopError(5001, "身份信息格式错误");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        boolean birthOk;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            birthOk = f.parse(no.substring(6, 14)).getTime() < System.currentTimeMillis();
        } catch (java.text.ParseException e) {
            birthOk = false;
        }
        if (!birthOk || "10X98765432".charAt(sum % 11) != no.charAt(17)) {
            throw new ShopError(5110, "身份验证失败，请核对姓名和身份证号");
        }
        c.idName = name;
        c.idCardNo = no;
        return StubShopServer.OK;
    }
}
