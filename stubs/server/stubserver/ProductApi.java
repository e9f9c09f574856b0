package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.money;
import static stubserver.Json.obj;

/** Product detail, SKUs, customer photos ("selfies") and their likes, and the wish list add. */
final class ProductApi {
    private ProductApi() {
    }

    static void register(StubShopServer s) {
        s.api("GET", "product/getProductInfo/{prodId}", ProductApi::info);
        s.api("GET", "product/getProductBaseInfo/{prodId}", req -> attr(req, req.shop().product(req.paramLong("prodId"))));
        s.api("GET", "product/getProductSelfie", ProductApi::selfies);
        s.api("GET", "product/getProductAllSelfie", ProductApi::allSelfies);
        s.api("POST", "product_cust/addProductSelfie", ProductApi::addSelfie);
        s.api("POST", "product_cust/followProductSelfie", ProductApi::likeSelfie);
        s.api("POST", "product_cust/wishlist/add", ProductApi::wish);
    }

    /**
     * ProductDescData: skuOptions [{skuId, valueList:[{name:"size"|"color", value}]}], skuPricings {"skuId":
     * {salePrice, retailPrice, tax, quantiy}}, defaultSkuId/defaultSkuOption (first SKU in stock), optXrefs
     * [{key:"size"|"color", name, order, valueList, urlList}], followed (wish list), wareStatus (1 = in stock),
     * isSellout (1 = off the shelf), sales, commentCnt (a string).
     */
    static Map<String, Object> info(Request req) {
        Shop.Product p = req.shop().product(req.paramLong("prodId"));
        Map<String, Object> m = skuData(req, p);
        Shop.Customer c = req.customer();
        if (c != null) {
            Shop.Visit v = new Shop.Visit();
            v.custId = c.custId;
            v.prodId = p.prodId;
            v.time = System.currentTimeMillis();
            req.shop().visits.add(v);
        }
        long comments = req.shop().comments.values().stream()
                .filter(x -> x.kind.equals("product") && x.targetId == p.prodId).count();
        m.putAll(obj("prodId", p.prodId, "prodAttr", attr(req, p),
                "followed", c != null && req.shop().wishes.stream().anyMatch(w -> w.custId == c.custId && w.prodId == p.prodId),
                "wareStatus", p.stock() > 0 ? 1 : 0, "isSellout", p.onSale ? 0 : 1, "sales", p.sales,
                "commentCnt", String.valueOf(comments)));
        return m;
    }

    /** The SKU part of a product detail (also what a raffle product detail carries). */
    static Map<String, Object> skuData(Request req, Shop.Product p) {
        List<Object> options = new ArrayList<>();
        Map<String, Object> pricings = new LinkedHashMap<>();
        Set<String> sizes = new LinkedHashSet<>();
        Map<String, String> colors = new LinkedHashMap<>();
        for (Shop.Sku s : p.skus) {
            options.add(obj("skuId", s.skuId, "valueList", List.of(obj("name", "size", "value", s.size),
                    obj("name", "color", "value", s.color))));
            pricings.put(String.valueOf(s.skuId), obj("salePrice", money(s.price()),
                    "retailPrice", money(Json.cents(s.retailPrice)), "tax", money(s.taxCents()), "quantiy", s.stock));
            sizes.add(s.size);
            colors.putIfAbsent(s.color, req.server().img(s.colorImage));
        }
        Shop.Sku dflt = p.skus.stream().filter(s -> s.stock > 0).findFirst()
                .orElse(p.skus.isEmpty() ? null : p.skus.get(0));
        return obj("skuOptions", options, "skuPricings", pricings,
                "defaultSkuId", dflt == null ? 0 : dflt.skuId,
                "defaultSkuOption", dflt == null ? Map.of() : obj("size", dflt.size, "color", dflt.color),
                "optXrefs", List.of(
                        obj("key", "size", "name", "尺码", "order", 1, "valueList", new ArrayList<>(sizes), "urlList", List.of()),
                        obj("key", "color", "name", "颜色", "order", 2, "valueList", new ArrayList<>(colors.keySet()),
                                "urlList", new ArrayList<>(colors.values()))));
    }

    /** ProductAttrData. */
    static Map<String, Object> attr(Request req, Shop.Product p) {
        List<String> imgs = p.images.stream().map(req.server()::img).toList();
        return obj("title", p.title, "headline", p.headline, "subhead", p.subhead, "prodIntro", p.intro,
                "minPrice", money(p.minPrice()), "maxPrice", money(p.maxPrice()), "sizeType", p.sizeType,
                "color", p.color, "origin", p.origin, "usageDesc", p.usageDesc,
                "mainImage", imgs.isEmpty() ? "" : imgs.get(0), "material", p.material, "pcPage", "",
                "model", p.model, "shortDesc", p.shortDesc, "brand", p.brand, "productType", p.productType,
                "longDesc", p.longDesc, "imgList", imgs,
                "mPage", p.detailImages.stream().map(req.server()::img).toList());
    }

    private static List<Shop.Selfie> selfiesOf(Request req, long prodId) {
        req.shop().product(prodId);
        List<Shop.Selfie> l = new ArrayList<>();
        req.shop().selfies.values().stream().filter(x -> x.prodId == prodId).forEach(x -> l.add(0, x));
        return l;
    }

    /** SelfieData{hasMore, imgUrls}: the newest 4 photos; hasMore when there are more. */
    private static Object selfies(Request req) {
        List<Shop.Selfie> all = selfiesOf(req, req.queryLong("prodId", 0));
        List<String> urls = all.stream().limit(4).map(x -> req.server().img(x.key)).toList();
        return obj("hasMore", all.size() > 4, "imgUrls", urls);
    }

    /** PhotoListData{itemCount, itemList:[PhotoData]}, newest first. */
    private static Object allSelfies(Request req) {
        List<Shop.Selfie> all = selfiesOf(req, req.queryLong("prodId", 0));
        Shop.Customer me = req.customer();
        List<Object> items = new ArrayList<>();
        for (Shop.Selfie x : all) {
            Shop.Customer by = req.shop().customer(x.custId);
            items.add(obj("imgId", x.imgId, "imgUrl", req.server().img(x.key), "followCnt", x.likes.size(),
                    "followed", me != null && x.likes.contains(me.custId), "creator", by.nickName,
                    "creatorHeadIcon", req.server().img(by.headImg), "createDate", Shop.date(x.createdAt)));
        }
        return obj("itemCount", all.size(), "itemList", items);
    }

    /** UploadImageData{prodId, imgUrl = the image host key}. */
    private static Object addSelfie(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop.Product p = req.shop().product(req.json().path("prodId").asLong());
        String key = req.json().path("imgUrl").asText("");
        if (key.isEmpty() || !key.startsWith("http") && !req.shop().uploads.containsKey(key)) {
            throw new ShopError(5022, "图片不存在");
        }
        Shop.Selfie x = new Shop.Selfie();
        x.imgId = req.shop().nextId();
        x.prodId = p.prodId;
        x.custId = c.custId;
        x.key = key;
        x.createdAt = System.currentTimeMillis();
        req.shop().selfies.put(x.imgId, x);
        return StubShopServer.OK;
    }

    /** FollowImageData{imgId}: like a photo once. */
    private static Object likeSelfie(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop.Selfie x = req.shop().selfies.get(req.json().path("imgId").asLong());
        if (x == null) {
            throw new ShopError(5022, "图片不存在");
        }
        if (!x.likes.add(c.custId)) {
            throw new ShopError(5023, "已经点过赞了");
        }
        return StubShopServer.OK;
    }

    /** AddWishListRequest{prodId}: collect a product (once). */
    private static Object wish(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop.Product p = req.shop().product(req.json().path("prodId").asLong());
        if (req.shop().wishes.stream().noneMatch(w -> w.custId == c.custId && w.prodId == p.prodId)) {
            Shop.Wish w = new Shop.Wish();
            w.wishlistId = req.shop().nextId();
            w.custId = c.custId;
            w.prodId = p.prodId;
            w.createdAt = System.currentTimeMillis();
            req.shop().wishes.add(w);
        }
        return StubShopServer.OK;
    }
}
