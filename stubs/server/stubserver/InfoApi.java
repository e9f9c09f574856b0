/*
 * Serves information pages from the seeded page list: their detail, comments, replies and the
 * "page" follow set, all kept in the in-memory Shop.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Json.obj;

/** Information pages: detail, follow (collect), comments and replies (kind "page"; follow set "page"). */
final class InfoApi {
    private InfoApi() {
    }

    static void register(StubShopServer s) {
        s.api("GET", "page/detail", InfoApi::detail);
        s.api("GET", "page/comment/list2",
                req -> HomeApi.commentPage(req, "page", page(req, req.queryLong("pageId", 0)).pageId));
        s.api("POST", "page_cust/comment/add", InfoApi::addComment);
        s.api("POST", "page_cust/comment/reply", req -> HomeApi.reply(req, "page"));
        s.api("POST", "page_cust/follow", InfoApi::follow);
    }

    static Shop.Page page(Request req, long pageId) {
        return req.shop().seed.pages.stream().filter(p -> p.pageId == pageId).findFirst()
                .orElseThrow(() -> new ShopError(5020, "内容不存在"));
    }

    /** CommentBean{pageId, pageType, title, subhead, coverImg, commentCount, followed, details:[{image}]}. */
    private static Object detail(Request req) {
        Shop.Page p = page(req, req.queryLong("pageId", 0));
        Shop.Customer c = req.customer();
        List<Object> details = new ArrayList<>();
        p.details.forEach(k -> details.add(obj("image", req.server().img(k))));
        return obj("pageId", p.pageId, "pageType", p.pageType, "title", p.title, "subhead", p.subhead,
                "coverImg", req.server().img(p.coverImg), "commentCount", req.shop().comments("page", p.pageId).size(),
                "followed", c != null && req.shop().followers("page", p.pageId).contains(c.custId), "details", details);
    }

    /** CommentParameter{pageId, comment, imagesList}. */
    private static Object addComment(Request req) {
        Shop.Customer c = req.requireLogin();
        Shop.Page p = page(req, req.json().path("pageId").asLong());
        List<String> images = new ArrayList<>();
        req.json().path("imagesList").forEach(n -> images.add(n.asText()));
        req.shop().addComment("page", p.pageId, c, req.json().path("comment").asText(""), images, null, 0);
        return StubShopServer.OK;
    }

    /** CommentParameter{pageId}: collect a page. */
    private static Object follow(Request req) {
        Shop.Customer c = req.requireLogin();
        req.shop().followers("page", page(req, req.json().path("pageId").asLong()).pageId).add(c.custId);
        return StubShopServer.OK;
    }
}
