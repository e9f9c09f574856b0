package stubserver;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The shop's state, in memory: the seed (seed.json beside this file) plus what the calls make. Entities have public
 * fields; a seed field a class does not declare lands in its {@code extra} map, so a new area can add seed data
 * without changing these classes. Handlers run one at a time (under the server's lock), so plain collections do.
 */
public class Shop {
    /** Seed entity base: unknown seed fields are kept in {@code extra}. */
    public static class Entity {
        @JsonAnySetter
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    public static class Customer extends Entity {
        public long custId;
        public String phone, password, nickName, headImg = "", gender = "", birthday = "", email = "";
        public int points;
        /** Offer ids whose coupons the customer holds at start. */
        public List<Long> coupons = new ArrayList<>();
        /** Real-name identity (account/cust/saveIdCard), null until saved. */
        public String idName, idCardNo;
    }

    public static class Category extends Entity {
        public long id;
        public String name, logo;
        public List<Category> subs = new ArrayList<>();
    }

    public static class Sku extends Entity {
        public long skuId;
        public String size, color, colorImage, salePrice, retailPrice, tax = "0";
        public int stock;
        public transient Product product;

        public long price() {
            return Json.cents(salePrice);
        }

        public long taxCents() {
            return Json.cents(tax);
        }
    }

    public static class Product extends Entity {
        public long prodId, catalogId;
        public String title, headline, subhead, brand, model, color, material, origin, productType, sizeType;
        public String intro, shortDesc, longDesc, usageDesc;
        /** Image keys (see StubShopServer.img): gallery and detail pages. */
        public List<String> images = new ArrayList<>(), detailImages = new ArrayList<>();
        /** Days since it was listed ("time desc" sorts on it). */
        public int listedDaysAgo;
        public int sales;
        public boolean onSale = true;
        public List<Sku> skus = new ArrayList<>();

        public long minPrice() {
            return skus.stream().mapToLong(Sku::price).min().orElse(0);
        }

        public long maxPrice() {
            return skus.stream().mapToLong(Sku::price).max().orElse(0);
        }

        public int stock() {
            return skus.stream().mapToInt(s -> s.stock).sum();
        }
    }

    /** A home feed item. */
    public static class Featured extends Entity {
        public long featuredId, targetId;
        public int targetType, mediaType;
        public String title, media, schemeUrl;
        public List<String> subImgs = new ArrayList<>();
        /** Likes from before the seed (calls add to it). */
        public int followCnt;
    }

    /** A raffle ("line") activity. Times are hours relative to the server start (see {@link #at(int)}). */
    public static class Activity extends Entity {
        public long resvId;
        public String title, desc, image, imgDesc;
        public int noticeAt, checkinAt, checkinEndAt, saleAt, saleEndAt;
        public List<ActivityProduct> products = new ArrayList<>();
    }

    public static class ActivityProduct extends Entity {
        public long prodId;
        public String desc;
        /** Pieces for sale in the snap-up. */
        public int quantity;
    }

    /** An information page: pageType 10 news, 20 pictures, 30 video. */
    public static class Page extends Entity {
        public long pageId;
        public int pageType;
        public String title, subhead, coverImg, content;
        public List<String> details = new ArrayList<>();
    }

    /** A coupon kind. Validity in days relative to the server start. */
    public static class Offer extends Entity {
        public long offerId;
        public String name, desc, value, minSpend = "0", img;
        public int startDay, endDay;
    }

    public static class Release extends Entity {
        public int versionCode;
        public String releaseNo, verDesc, apk;
    }

    public static class Seed {
        public List<Category> categories = new ArrayList<>();
        public List<Product> products = new ArrayList<>();
        public List<Featured> featured = new ArrayList<>();
        public List<String> hotWords = new ArrayList<>();
        public List<Long> recommend = new ArrayList<>();
        public List<Activity> activities = new ArrayList<>();
        public List<Page> pages = new ArrayList<>();
        public List<Offer> offers = new ArrayList<>();
        public Release release;
        public List<Customer> customers = new ArrayList<>();
        public Map<String, Object> support = new LinkedHashMap<>();
        /** Region names by code (province, city, district), as in the app's assets. */
        public Map<String, String> regions = new LinkedHashMap<>();
    }

    // ---- made by the calls ----

    public static class CartLine {
        public long cartId, skuId;
        public int qty;
    }

    /** A coupon a customer holds; usedOrderId is set when an order is submitted with it. */
    public static class Coupon {
        public long offerCodeId, custId;
        public Offer offer;
        public Long usedOrderId;
    }

    public static class OrderItem {
        public long skuId, prodId, price, tax;
        public int qty;
    }

    public static class Address {
        public long addrId, custId;
        public String receiverName, receiverPhone, provinceCode, cityCode, districtCode, addrLine1, addrLine2;
        public String postCode, label;
        public int isDefault;
    }

    /**
     * A checkout (status CHECKOUT) becomes the order on submit, keeping its id. Status then follows the app's names:
     * SUBMITTED (unpaid), PAYMENTED, SHIPPED, COMPLETE, COMMENTED, CANCELED. Amounts in cents.
     */
    public static class Order {
        public long orderId, custId, createdAt, paidAt;
        public String orderNumber, status = "CHECKOUT", message = "", payType;
        public List<OrderItem> items = new ArrayList<>();
        public long subTotal, shipping, tax, couponValue, pointsValue;
        public Long couponCode;
        public int pointsUsed;
        public Address address;

        public long total() {
            return Math.max(0, subTotal + shipping + tax - couponValue - pointsValue);
        }
    }

    public static class Wish {
        public long wishlistId, custId, prodId, createdAt;
    }

    /** A customer photo of a product ("selfie"). */
    public static class Selfie {
        public long imgId, prodId, custId, createdAt;
        public String key;
        public final Set<Long> likes = new LinkedHashSet<>();
    }

    /** A comment; kind is "home" (featured item), "page", "resv" or "product"; replyTo/tgtCustId for replies. */
    public static class Comment {
        public long id, targetId, custId, createdAt, tgtCustId;
        public String kind, text;
        public Long replyTo;
        public boolean audited = true;
        public List<String> images = new ArrayList<>();
    }

    /** A product page a logged-in customer opened (browse history). */
    public static class Visit {
        public long custId, prodId, time;
    }

    public static class PointsEntry {
        public long custId, time;
        public Long orderId;
        public int points;
        public String reason;
    }

    public static class Upload {
        public byte[] data;
        public String contentType;
    }

    public final long startedAt = System.currentTimeMillis();
    public final Seed seed;
    /** The whole seed file, for sections no class here declares. */
    public final JsonNode seedTree;
    private final AtomicLong ids = new AtomicLong(100000);

    public final Map<Long, Customer> customers = new LinkedHashMap<>();
    public final Map<Long, Product> products = new LinkedHashMap<>();
    public final Map<Long, Sku> skus = new HashMap<>();
    public final Map<Long, Category> categories = new LinkedHashMap<>();
    public final Map<Long, Long> parentCategory = new HashMap<>();
    /** Cart lines by cart key (see {@link #cartKey}). */
    public final Map<String, List<CartLine>> carts = new HashMap<>();
    public final Map<Long, Coupon> coupons = new LinkedHashMap<>();
    public final Map<Long, Order> orders = new LinkedHashMap<>();
    public final Map<Long, Address> addresses = new LinkedHashMap<>();
    public final List<Wish> wishes = new ArrayList<>();
    public final List<Visit> visits = new ArrayList<>();
    public final Map<Long, Selfie> selfies = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    /** Followers (customer ids) by "kind:targetId", e.g. "home:1". */
    public final Map<String, Set<Long>> follows = new HashMap<>();
    public final List<PointsEntry> points = new ArrayList<>();
    /** Images by key: uploads through the image host. */
    public final Map<String, Upload> uploads = new HashMap<>();
    /** Upload tokens and their deadlines (ms). */
    public final Map<String, Long> uploadTokens = new HashMap<>();

    Shop(JsonNode tree) throws IOException {
        seedTree = tree;
        seed = Json.MAPPER.treeToValue(tree, Seed.class);
        for (Customer c : seed.customers) {
            customers.put(c.custId, c);
            for (long offerId : c.coupons) {
                giveCoupon(c.custId, offerId);
            }
        }
        for (Category c : seed.categories) {
            index(c, null);
        }
        for (Product p : seed.products) {
            products.put(p.prodId, p);
            for (Sku s : p.skus) {
                s.product = p;
                skus.put(s.skuId, s);
            }
        }
    }

    /** Reads seed.json from the class path (stubserver/seed.json) or else from stubs/server/stubserver/seed.json. */
    static Shop load() throws IOException {
        try (InputStream in = Shop.class.getResourceAsStream("seed.json")) {
            if (in != null) {
                return new Shop(Json.MAPPER.readTree(in));
            }
        }
        return new Shop(Json.MAPPER.readTree(Files.readAllBytes(Path.of("stubs/server/stubserver/seed.json"))));
    }

    private void index(Category c, Long parent) {
        categories.put(c.id, c);
        if (parent != null) {
            parentCategory.put(c.id, parent);
        }
        for (Category s : c.subs) {
            index(s, c.id);
        }
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Epoch ms of a seed time given in hours relative to the server start. */
    public long at(int hours) {
        return startedAt + hours * 3_600_000L;
    }

    /** Epoch ms of a seed day relative to the server start. */
    public long day(int days) {
        return startedAt + days * 86_400_000L;
    }

    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public Customer customer(long custId) {
        return customers.get(custId);
    }

    public Customer customerByPhone(String phone) {
        return customers.values().stream().filter(c -> c.phone.equals(phone)).findFirst().orElse(null);
    }

    /** The product, or 5008 when there is none. */
    public Product product(long prodId) {
        Product p = products.get(prodId);
        if (p == null) {
            throw new ShopError(5008, "商品不存在");
        }
        return p;
    }

    /** The SKU, or 5008 when there is none. */
    public Sku sku(long skuId) {
        Sku s = skus.get(skuId);
        if (s == null) {
            throw new ShopError(5008, "商品不存在");
        }
        return s;
    }

    /** Stock check for qty pieces: 5011 when off the shelf or sold out, 5009 when fewer are left. */
    public void checkStock(Sku s, int qty) {
        if (!s.product.onSale || s.stock <= 0) {
            throw new ShopError(5011, "该商品已售罄");
        }
        if (qty > s.stock) {
            throw new ShopError(5009, "该商品库存不足");
        }
    }

    /** Whether category id is catalogId or below it. */
    public boolean inCategory(long id, long catalogId) {
        for (Long c = id; c != null; c = parentCategory.get(c)) {
            if (c == catalogId) {
                return true;
            }
        }
        return false;
    }

    /** Cart of a logged-in customer ("c:custId"), else of the anonymous session ("s:token"). */
    public static String cartKey(StubShopServer.Session s) {
        return s.custId != null ? "c:" + s.custId : "s:" + s.accessToken;
    }

    public List<CartLine> cart(String key) {
        return carts.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** Moves an anonymous cart into the customer's on login (same SKU: quantities add up). */
    public void mergeCart(String from, String to) {
        List<CartLine> src = carts.remove(from);
        if (src == null) {
            return;
        }
        List<CartLine> dst = cart(to);
        for (CartLine l : src) {
            CartLine same = dst.stream().filter(d -> d.skuId == l.skuId).findFirst().orElse(null);
            if (same != null) {
                same.qty += l.qty;
            } else {
                dst.add(l);
            }
        }
    }

    public Coupon giveCoupon(long custId, long offerId) {
        Coupon c = new Coupon();
        c.offerCodeId = nextId();
        c.custId = custId;
        c.offer = seed.offers.stream().filter(o -> o.offerId == offerId).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no offer " + offerId));
        coupons.put(c.offerCodeId, c);
        return c;
    }

    /** Whether the coupon can be used now on an order of subTotal cents. */
    public boolean usable(Coupon c, long subTotal) {
        long now = System.currentTimeMillis();
        return c.usedOrderId == null && day(c.offer.startDay) <= now && now < day(c.offer.endDay + 1)
                && Json.cents(c.offer.minSpend) <= subTotal;
    }

    /** Points booked for or against a customer (negative = spent). */
    public void addPoints(long custId, int pts, String reason, Long orderId) {
        customer(custId).points += pts;
        PointsEntry e = new PointsEntry();
        e.custId = custId;
        e.points = pts;
        e.reason = reason;
        e.orderId = orderId;
        e.time = System.currentTimeMillis();
        points.add(e);
    }

    public Set<Long> followers(String kind, long targetId) {
        return follows.computeIfAbsent(kind + ":" + targetId, k -> new LinkedHashSet<>());
    }

    public Comment addComment(String kind, long targetId, Customer by, String text, List<String> images, Long replyTo,
                              long tgtCustId) {
        return addComment(kind, targetId, by, text, images, replyTo, tgtCustId, 100);
    }

    /** A comment of at most maxLength characters (product reviews allow 500). */
    public Comment addComment(String kind, long targetId, Customer by, String text, List<String> images, Long replyTo,
                              long tgtCustId, int maxLength) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty()) {
            throw new ShopError(1004, "评论内容不能为空");
        }
        if (t.length() > maxLength) {
            throw new ShopError(1005, "评论内容不能超过" + maxLength + "字");
        }
        Comment c = new Comment();
        c.id = nextId();
        c.kind = kind;
        c.targetId = targetId;
        c.custId = by.custId;
        c.text = t;
        c.replyTo = replyTo;
        c.tgtCustId = tgtCustId;
        c.createdAt = System.currentTimeMillis();
        if (images != null) {
            c.images.addAll(images);
        }
        comments.put(c.id, c);
        return c;
    }

    public List<Comment> comments(String kind, long targetId) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.kind.equals(kind) && c.targetId == targetId) {
                l.add(0, c);
            }
        }
        return l;
    }

    /** Marks a submitted order paid: status PAYMENTED, sales counted, points earned (1 per yuan). */
    public void markPaid(long orderId) {
        Order o = orders.get(orderId);
        if (o == null || !"SUBMITTED".equals(o.status)) {
            throw new IllegalStateException("no unpaid order " + orderId);
        }
        o.status = "PAYMENTED";
        o.paidAt = System.currentTimeMillis();
        if (o.payType == null) {
            o.payType = "alipay";
        }
        for (OrderItem i : o.items) {
            product(i.prodId).sales += i.qty;
        }
        addPoints(o.custId, (int) (o.total() / 100), "购物获得", o.orderId);
    }
}
