/*
 * Registers handlers on StubShopServer for the home feed, featured-item likes and comments, the
 * category tree, recommendations, hot words, search suggestions, keyword search and search
 * options, reading and changing the shared Shop state behind req.shop(). Likes are kept as
 * follower sets per featured item, whose size is added to the seeded followCnt, and comments go
 * through Shop.addComment under the kind "home". Keyword search and search options share matching,
 * which keeps a product only when the keyword test over title, brand, headline and category name
 * and the catalog, brand and size filters all pass. Results are then cut with page, 1-based and 10
 * to a page.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static stubserver.Json.money;
import static stubserver.Json.obj;

/** Home feed, featured item likes and comments, categories, recommendations, hot words, suggestions and search. */
final class HomeApi {
    static final int PAGE_SIZE = 10;

    private HomeApi() {
    }

    static void register(StubShopServer s) {
        s.api("GET", "homepage/home", HomeApi::home);
        s.api("GET", "homepage/home/followCnt/{featuredId}", req -> followCnt(req, featured(req, req.paramLong("featuredId"))));
        s.api("POST", "homepage_cust/follow", req -> follow(req, true));
        s.api("POST", "homepage_cust/follow/cancel", req -> follow(req, false));
        s.api("GET", "homepage/comment/list2",
                req -> commentPage(req, "home", featured(req, req.queryLong("pageId", 0)).featuredId));
        s.api("POST", "homepage_cust/comment/add", HomeApi::addComment);
        s.api("POST", "homepage_cust/comment/reply", req -> reply(req, "home"));
        s.api("GET", "category/get/{catalogId}", HomeApi::category);
        s.api("GET", "category/featured", HomeApi::recommend);
        s.api("GET", "product/getHotword", req -> obj("wordList", req.shop().seed.hotWords));
        s.api("GET", "product/searchAssociation", HomeApi::association);
        s.api("GET", "product/searchByKeyword", HomeApi::search);
        s.api("GET", "product/getSearchOptions", HomeApi::searchOptions);
        s.api("GET", "common/imgsrv/getProdTmplUrl",
                req -> obj("url", req.server().baseUrl() + "/" + ImageHost.PATH));
    }

    static Shop.Featured featured(Request req, long featuredId) {
        return req.shop().seed.featured.stream().filter(f -> f.featuredId == featuredId).findFirst()
                .orElseThrow(() -> new ShopError(5020, "内容不存在"));
    }

    /** HomeListData{itemList:[HomeListItemData], followed}. */
    private static Object home(Request req) {
        List<Object> items = new ArrayList<>();
        for (Shop.Featured f : req.shop().seed.featured) {
            Map<String, Object> item = obj("featuredId", f.featuredId, "title", f.title, "targetId", f.targetId,
                    "targetType", f.targetType, "media", req.server().img(f.media), "mediaType", f.mediaType,
                    "subImgs", f.subImgs.stream().map(req.server()::img).toList(), "schemeUrl", f.schemeUrl);
            item.putAll(followCnt(req, f));
            items.add(item);
        }
        return obj("itemList", items, "followed", false);
    }

    /** FollowCntBean{featuredId, followCnt, commentCnt, followed}. */
    private static Map<String, Object> followCnt(Request req, Shop.Featured f) {
        Set<Long> fans = req.shop().followers("home", f.featuredId);
        Shop.Customer c = req.customer();
        return obj("featuredId", f.featuredId, "followCnt", f.followCnt + fans.size(),
                "commentCnt", req.shop().comments("home", f.featuredId).size(),
                "followed", c != null && fans.contains(c.custId));
    }

    /** {"featuredProductId":id}: like or unlike a featured item. */
    private static Object follow(Request req, boolean on) {
        Shop.Customer c = req.requireLogin();
        Shop.Featured f = featured(req, req.json().path("featuredProductId").asLong());
        Set<Long> fans = req.shop().followers("home", f.featuredId);
        if (on) {
            fans.add(c.custId);
        } else {
            fans.remove(c.custId);
        }
        return StubShopServer.OK;
    }

    /** HomepageCommentParameter{featuredProductId, comment, imagesList}. */
    private static Object addComment(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop.Featured f = featured(req, req.json().path("featuredProductId").asLong());
        List<String> images = new ArrayList<>();
        req.json().path("imagesList").forEach(n -> images.add(n.asText()));
        req.shop().addComment("home", f.featuredId, c, req.json().path("comment").asText(""), images, null, 0);
        return StubShopServer.OK;
    }

    /** CommentReplyParameter{commentId, comment, targetCustomerId}: a reply under the comment's item. */
    static Object reply(Request req, String kind) {
        Shop.Customer c = req.requireLogin();
        Shop.Comment target = req.shop().comments.get(req.json().path("commentId").asLong());
        if (target == null || !target.kind.equals(kind)) {
            throw new ShopError(1006, "评论不存在");
        }
        long tgt = req.json().path("targetCustomerId").asLong(0);
        req.shop().addComment(kind, target.targetId, c, req.json().path("comment").asText(""), null, target.id,
                tgt != 0 ? tgt : target.custId);
        return StubShopServer.OK;
    }

    /** SeeCommentBean{itemTotal, itemList:[...]} for page currentPageNo (1-based, 10 a page), newest first. */
    static Object commentPage(Request req, String kind, long targetId) {
        List<Shop.Comment> all = req.shop().comments(kind, targetId);
        int page = Math.max(1, req.queryInt("currentPageNo", 1));
        List<Object> items = new ArrayList<>();
        for (Shop.Comment c : page(all, page)) {
            items.add(commentItem(req, c));
        }
        return obj("itemTotal", all.size(), "itemList", items);
    }

    static Map<String, Object> commentItem(Request req, Shop.Comment c) {
        Shop.Customer by = req.shop().customer(c.custId);
        Shop.Customer tgt = c.tgtCustId == 0 ? null : req.shop().customer(c.tgtCustId);
        return obj("itemId", c.id, "commenterID", c.custId, "commenterName", by.nickName,
                "commenterIcon", req.server().img(by.headImg), "comment", c.text, "isAudited", c.audited,
                "createTime", c.createdAt, "tgtCommenterId", c.tgtCustId,
                "tgtCommenterName", tgt == null ? "" : tgt.nickName,
                "imagesList", c.images.stream().map(req.server()::img).toList());
    }

    static <T> List<T> page(List<T> all, int page) {
        return page(all, page, PAGE_SIZE);
    }

    /** Page page (1-based) of size items. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (int) Math.min(all.size(), (Math.max(1, page) - 1L) * Math.max(1, size));
        return all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
    }

    /** Category and CatalogData at once: {subId, subName, mame, subLogo, subList:[same shape]}. */
    private static Object category(Request req) {
        Shop.Category c = req.shop().categories.get(req.paramLong("catalogId"));
        if (c == null) {
            throw new ShopError(5021, "类目不存在");
        }
        return categoryJson(req, c);
    }

    private static Map<String, Object> categoryJson(Request req, Shop.Category c) {
        List<Object> subs = new ArrayList<>();
        c.subs.forEach(s -> subs.add(categoryJson(req, s)));
        return obj("subId", c.id, "subName", c.name, "mame", c.name, "subLogo", req.server().img(c.logo),
                "subList", subs);
    }

    /** FeaturedData{itemList:[{prodId, title, salePrice, images}]}: the recommended products. */
    private static Object recommend(Request req) {
        List<Object> items = new ArrayList<>();
        for (long id : req.shop().seed.recommend) {
            Shop.Product p = req.shop().product(id);
            items.add(obj("prodId", p.prodId, "title", p.title, "salePrice", money(p.minPrice()),
                    "images", req.server().img(p.images.isEmpty() ? null : p.images.get(0))));
        }
        return obj("itemList", items);
    }

    /** NewAssociationData{strList}: hot words, brands and titles containing q (at most 10). */
    private static Object association(Request req) {
        String q = req.query("q") == null ? "" : req.query("q").trim().toLowerCase();
        Set<String> found = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            List<String> candidates = new ArrayList<>(req.shop().seed.hotWords);
            req.shop().products.values().forEach(p -> candidates.add(p.brand));
            req.shop().products.values().forEach(p -> candidates.add(p.title));
            candidates.stream().filter(w -> w.toLowerCase().contains(q)).limit(10).forEach(found::add);
        }
        return obj("strList", new ArrayList<>(found));
    }

    /** Products matching keyword q and the filters (null or empty = no filter). */
    static List<Shop.Product> matching(Shop shop, String q, Set<String> catalogs, Set<String> brands, Set<String> sizes) {
        String key = q == null ? "" : q.trim().toLowerCase();
        List<Shop.Product> found = new ArrayList<>();
        for (Shop.Product p : shop.products.values()) {
            Shop.Category cat = shop.categories.get(p.catalogId);
            boolean text = key.isEmpty() || (p.title + " " + p.brand + " " + p.headline + " "
                    + (cat == null ? "" : cat.name)).toLowerCase().contains(key);
            boolean inCat = catalogs.isEmpty()
                    || catalogs.stream().anyMatch(id -> shop.inCategory(p.catalogId, Long.parseLong(id)));
            boolean brand = brands.isEmpty() || brands.stream().anyMatch(b -> b.equalsIgnoreCase(p.brand));
            boolean size = sizes.isEmpty() || p.skus.stream().anyMatch(s -> sizes.contains(s.size));
            if (text && inCat && brand && size) {
                found.add(p);
            }
        }
        return found;
    }

    static Set<String> csv(String s, boolean numeric) {
        if (s == null) {
            return Set.of();
        }
        Set<String> set = Arrays.stream(s.split(",")).map(String::trim).filter(v -> !v.isEmpty())
                .collect(Collectors.toCollection(LinkedHashSet::new));
        if (numeric && set.stream().anyMatch(v -> !v.matches("-?\\d+"))) {
            throw new ShopError(1, "参数错误: catalog");
        }
        return set;
    }

    /** ProductListData{pageCount, productCount, pageNum, prodList:[ProductData]}, 10 a page. */
    private static Object search(Request req) {
        List<Shop.Product> found = matching(req.shop(), req.query("q"), csv(req.query("catalogFilters"), true),
                csv(req.query("brandFilters"), false), csv(req.query("sizeFilters"), false));
        String sort = req.query("sort") == null ? "" : req.query("sort").trim();
        Comparator<Shop.Product> order = switch (sort) {
            case "sales desc" -> Comparator.comparingInt((Shop.Product p) -> p.sales).reversed();
            case "price desc" -> Comparator.comparingLong(Shop.Product::minPrice).reversed();
            case "price asc" -> Comparator.comparingLong(Shop.Product::minPrice);
            default -> Comparator.comparingInt((Shop.Product p) -> p.listedDaysAgo);
        };
        found.sort(order.thenComparingLong(p -> p.prodId));
        int page = Math.max(1, req.queryInt("page", 1));
        List<Object> list = new ArrayList<>();
        for (Shop.Product p : page(found, page)) {
            list.add(productCard(req, p));
        }
        return obj("pageCount", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE, "productCount", found.size(),
                "pageNum", page, "prodList", list);
    }

    /** ProductData{prodId, title, salePrice, mainImage, retailPrice, isSellout}. */
    static Map<String, Object> productCard(Request req, Shop.Product p) {
        Shop.Sku cheapest = p.skus.stream().min(Comparator.comparingLong(Shop.Sku::price)).orElse(null);
        return obj("prodId", p.prodId, "title", p.title, "salePrice", money(p.minPrice()),
                "mainImage", req.server().img(p.images.isEmpty() ? null : p.images.get(0)),
                "retailPrice", cheapest == null ? "0.00" : money(Json.cents(cheapest.retailPrice)),
                "isSellout", p.onSale ? 0 : 1);
    }

    /** SearchOptionsData{catalogList:[{id, name}], sizeList, brandList} of the products q (and catalogId) find. */
    private static Object searchOptions(Request req) {
        String catalogId = req.query("catalogId");
        Set<String> cats = catalogId == null || catalogId.isBlank() || catalogId.trim().equals("-1")
                ? Set.of() : csv(catalogId, true);
        List<Shop.Product> found = matching(req.shop(), req.query("q"), cats, Set.of(), Set.of());
        Set<Long> catalogIds = new LinkedHashSet<>();
        Set<String> brands = new TreeSet<>();
        Set<String> sizes = new TreeSet<>(Comparator.comparingDouble(HomeApi::sizeValue).thenComparing(s -> s));
        for (Shop.Product p : found) {
            catalogIds.add(p.catalogId);
            brands.add(p.brand);
            p.skus.forEach(s -> sizes.add(s.size));
        }
        List<Object> catalogList = new ArrayList<>();
        for (long id : catalogIds) {
            Shop.Category c = req.shop().categories.get(id);
            catalogList.add(obj("id", String.valueOf(id), "name", c == null ? "" : c.name));
        }
        return obj("catalogList", catalogList, "sizeList", new ArrayList<>(sizes), "brandList", new ArrayList<>(brands));
    }

    private static double sizeValue(String size) {
        try {
            return Double.parseDouble(size);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }
}
