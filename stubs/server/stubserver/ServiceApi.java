package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.obj;

/**
 * After-sales requests (account/cust/aftersales/*): a return (type 1) or exchange (2) of a paid order's item with
 * photos uploaded to the image host; status 10 pending until a test moves it on with {@link #process}.
 */
public final class ServiceApi {
    public static final class AfterSale {
        public long serviceId, custId, orderId, skuId, createdAt, processedAt;
        public int type, qty;
        /** 10 pending, 20 approved, 30 rejected, 40 refunding, 50 refund refused, 60 refunded. */
        public int status = 10;
        public String reason, suggestion = "", processor = "";
        public List<String> images = new ArrayList<>();
    }

    /** Per-server after-sales requests by id. */
    public static final class State {
        public final Map<Long, AfterSale> requests = new LinkedHashMap<>();
    }

    private ServiceApi() {
    }

    public static State state(StubShopServer s) {
        return s.ext(State.class);
    }

    /** Test hook: customer service decides a request (status 20..60 above) with a suggestion. */
    public static void process(StubShopServer s, long serviceId, int status, String suggestion) {
        synchronized (s) {
            AfterSale r = state(s).requests.get(serviceId);
            r.status = status;
            r.suggestion = suggestion;
            r.processor = "售后客服";
            r.processedAt = System.currentTimeMillis();
        }
    }

    static void register(StubShopServer s) {
        s.api("POST", "account/cust/aftersales/save", ServiceApi::save);
        s.api("GET", "account/cust/aftersales/list", ServiceApi::list);
        s.api("GET", "account/cust/aftersales/{serviceId}", ServiceApi::detail);
    }

    /** UploadData{orderId, skuId, type, qty, reason, descriptionImages (image host keys)} -> UploadResultData{afterServiceId}. */
    private static Object save(Request req) {
        Shop.Customer c = req.requireLogin();
        JsonNode b = req.json();
        Shop.Order o = CartApi.orderOf(req, b.path("orderId").asLong());
        if (!OrderApi.orders(req, c, 5).contains(o)) {
            throw new ShopError(5050, "该订单暂不能申请售后");
        }
        long skuId = b.path("skuId").asLong();
        Shop.OrderItem item = o.items.stream().filter(i -> i.skuId == skuId).findFirst()
                .orElseThrow(() -> new ShopError(5052, "订单中没有该商品"));
        int type = b.path("type").asInt(0);
        int qty = b.path("qty").asInt(0);
        String reason = b.path("reason").asText("").trim();
        if (type != 1 && type != 2) {
            throw new ShopError(5051, "请选择退货或换货");
        }
        if (qty < 1 || qty > item.qty) {
            throw new ShopError(5053, "申请数量有误");
        }
        if (reason.isEmpty()) {
            throw new ShopError(5054, "请输入问题描述");
        }
        List<String> images = new ArrayList<>();
        b.path("descriptionImages").forEach(n -> images.add(n.asText()));
        if (images.isEmpty()) {
            throw new ShopError(5055, "请至少提交一张照片");
        }
        if (images.stream().anyMatch(k -> !req.shop().uploads.containsKey(k))) {
            throw new ShopError(5022, "图片不存在");
        }
        if (state(req.server()).requests.values().stream().anyMatch(r -> r.orderId == o.orderId && r.skuId == skuId)) {
            throw new ShopError(5056, "该商品已申请售后");
        }
        AfterSale r = new AfterSale();
        r.serviceId = req.shop().nextId();
        r.custId = c.custId;
        r.orderId = o.orderId;
        r.skuId = skuId;
        r.type = type;
        r.qty = qty;
        r.reason = reason;
        r.images = images;
        r.createdAt = System.currentTimeMillis();
        state(req.server()).requests.put(r.serviceId, r);
        OrderApi.markAfterSale(req, o.orderId, skuId);
        return obj("afterServiceId", r.serviceId);
    }

    private static Shop.Product product(Request req, AfterSale r) {
        return req.shop().sku(r.skuId).product;
    }

    /** ServiceData{total, msgList:[ServiceListData]}: the caller's requests, newest first, pageSize/pageNo. */
    private static Object list(Request req) {
        long custId = req.requireLogin().custId;
        List<AfterSale> mine = new ArrayList<>();
        state(req.server()).requests.values().stream().filter(r -> r.custId == custId).forEach(r -> mine.add(0, r));
        List<Object> rows = new ArrayList<>();
        for (AfterSale r : HomeApi.page(mine, req.queryInt("pageNo", 1), req.queryInt("pageSize", 10))) {
            Shop.Product p = product(req, r);
            rows.add(obj("serviceId", r.serviceId, "returnNo", "", "createTime", Shop.date(r.createdAt), "type", r.type,
                    "processStatus", r.status, "itemList", List.of(obj("prodName", p.title,
                            "prodMainImg", CartApi.mainImage(req, p), "qty", r.qty))));
        }
        return obj("total", mine.size(), "msgList", rows);
    }

    /** RequestData; the return address (seed "returnAddress") once a return is approved. */
    private static Object detail(Request req) {
        AfterSale r = state(req.server()).requests.get(req.paramLong("serviceId"));
        if (r == null || r.custId != req.requireLogin().custId) {
            throw new ShopError(5057, "售后申请不存在");
        }
        Shop.Product p = product(req, r);
        boolean returning = r.type == 1 && r.status != 10 && r.status != 30;
        return obj("serviceId", r.serviceId, "type", r.type, "createTime", Shop.date(r.createdAt), "reason", r.reason,
                "orderItemID", r.skuId, "processStatus", r.status,
                "returnAddress", returning ? List.of(req.shop().seedTree.path("returnAddress")) : List.of(),
                "processSuggestion", r.suggestion, "processTime", r.processedAt > 0 ? Shop.date(r.processedAt) : "",
                "processor", r.processor, "prodName", p.title, "prodMainImg", CartApi.mainImage(req, p),
                "descriptionImages", r.images.stream().map(req.server()::img).toList(), "returnNo", 0);
    }
}
