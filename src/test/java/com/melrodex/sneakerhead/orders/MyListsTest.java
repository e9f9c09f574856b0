/*
 * Covers the me tab's list screens against the stub server's shop: coupons, both as a plain list
 * and chosen at checkout, credits with their gain, spending and rule pages, collected products and
 * articles, browse history, a product's comments, and messages. Most tests seed shop records for
 * customer 1 after signIn and before opening a screen. They then wait for a RecyclerView to reach
 * an exact row count before reading text or tapping rows. Screens that return a result are built
 * with the extras their caller would pass, and the result code and intent are read back from the
 * shadow.
 */
package com.melrodex.sneakerhead.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.ProductCommentActivity;
import com.melrodex.sneakerhead.buisness.information.view.impl.SWebActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.BrowseLogActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CardCouponActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CollectionInformationFragment;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CreditAcquiringActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CreditRule;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CreditSpendingActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.MessageActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.MyCollectionActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.MyCreditActivity;
import com.melrodex.sneakerhead.config.AppWebConfig;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import stubserver.Shop;

/** Coupons, credits, collections, browse history, a product's comments, messages. */
public class MyListsTest extends OrdersBase {

    private static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView list = a.findViewById(id);
        // Waits until the adapter reports n items and n rows are laid out; the adapter can be null
        // before the first load and laid-out rows can trail the item count, so all three are
        // checked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        return list;
    }

    private static String shown(Activity a) {
        // All text in the activity's window, as texts collects it from the decor view.
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void couponsListAndExpand() {
        signIn();
        View me = meTab();
        click(me.findViewById(R.id.rl_my_card_coupons));
        CardCouponActivity coupons = followFrom(me, CardCouponActivity.class);
        // The plain list shows three coupons, both usable and unusable ones, as the 可使用 and 不可用
        // labels below show.
        RecyclerView list = rows(coupons, R.id.lv_card_coupons, 3);
        String shown = shown(coupons);
        assertTrue(shown, shown.contains("优惠券") && shown.contains("满500减50") && shown.contains("50.00")
                && shown.contains("新人券20元") && shown.contains("可使用") && shown.contains("不可用")
                && shown.contains("截止日期："));
        TextView desc = list.getChildAt(0).findViewById(R.id.tv_content);
        // A coupon's description starts clamped to one line; the first tap on rl_hint opens it up
        // and the second clamps it back to one.
        assertEquals(1, desc.getMaxLines());
        list.getChildAt(0).findViewById(R.id.rl_hint).performClick();
        assertTrue(desc.getMaxLines() > 1);
        list.getChildAt(0).findViewById(R.id.rl_hint).performClick();
        assertEquals(1, desc.getMaxLines());
        // view only: a tap chooses nothing
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // Opened with no checkout extras, the list stays open after an item tap.
        assertTrue(!coupons.isFinishing());
    }

    @Test
    public void chooseAndUnchooseACouponAtCheckout() {
        signIn();
        // checkout(100101, 1) gives the data whose offer list the coupon screen is built from; the
        // newcomer coupon's code id is looked up by name so the returned id can be compared with
        // it.
        CartCheckoutResultData data = checkout(100101, 1);
        long newcomer = data.getOfferList().stream().filter(o -> o.getOfferName().equals("新人券20元")).findFirst()
                .get().getOfferCodeId();
        // as a checkout would ask for one: nothing chosen yet
        CardCouponActivity choose = Robolectric.buildActivity(CardCouponActivity.class, new Intent()
                .putExtra("int", 2).putExtra("object", data).putExtra("string", "")).setup().get();
        // With the checkout's data only two coupons are listed, against three in the plain list;
        // "string" holds the coupon in use, empty for none.
        RecyclerView list = rows(choose, R.id.lv_card_coupons, 2);
        rowOf(list, "新人券20元").findViewById(R.id.ll_item).performClick();
        // Idles the main looper so work the tap posted, such as setting the result and finishing,
        // has run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Choosing a coupon returns 1 under "int" and its id under "long".
        assertEquals(1, shadowOf(choose).getResultIntent().getIntExtra("int", 0));
        assertEquals(newcomer, shadowOf(choose).getResultIntent().getLongExtra("long", 0));

        // the one in use, tapped again, is given up
        CardCouponActivity again = Robolectric.buildActivity(CardCouponActivity.class, new Intent()
                .putExtra("int", 2).putExtra("object", data).putExtra("string", String.valueOf(newcomer))).setup().get();
        RecyclerView list2 = rows(again, R.id.lv_card_coupons, 2);
        // With the newcomer id passed in "string", only that row shows the iv_select mark.
        assertEquals(View.VISIBLE, rowOf(list2, "新人券20元").findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.GONE, rowOf(list2, "满500减50").findViewById(R.id.iv_select).getVisibility());
        rowOf(list2, "新人券20元").findViewById(R.id.ll_item).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        // Tapping the coupon already in use returns 2 under "int" with the same id, which gives it
        // up.
        assertEquals(2, shadowOf(again).getResultIntent().getIntExtra("int", 0));
        assertEquals(newcomer, shadowOf(again).getResultIntent().getLongExtra("long", 0));
    }

    @Test
    public void creditsWithGainAndSpendingRecordsAndRules() {
        signIn();
        // An order is placed first so the spending record below has an order number to show.
        long order = placeOrder(100101, 1, addAddress("张三", "13900001111", true), true);
        View me = meTab();
        click(me.findViewById(R.id.myCredit));
        MyCreditActivity credits = followFrom(me, MyCreditActivity.class);
        RecyclerView list = rows(credits, R.id.creditList, 3);
        // Waits until 查看全部 appears exactly twice, once for the gain row and once for the spending
        // row: split with limit -1 keeps a trailing empty piece, so two occurrences give length 3
        // even at the very end of the text.
        waitFor(() -> shown(credits).split("查看全部", -1).length == 3);
        String shown = shown(credits);
        assertTrue(shown, shown.contains("获得记录") && shown.contains("使用记录") && shown.contains("积分说明"));

        // Row 0 opens the gain records, which hold one +1500 entry for the starting credits.
        list.getChildAt(0).findViewById(R.id.seeAllBtn).performClick();
        CreditAcquiringActivity gained = follow(credits, CreditAcquiringActivity.class);
        rows(gained, R.id.creditList, 1);
        shown = shown(gained);
        assertTrue(shown, shown.contains("积分获得记录") && shown.contains("+1500") && shown.contains("初始积分"));

        // Row 1 opens the spending records, one -1500 order deduction showing the order's number.
        list.getChildAt(1).findViewById(R.id.seeAllBtn).performClick();
        CreditSpendingActivity spent = follow(credits, CreditSpendingActivity.class);
        rows(spent, R.id.creditList, 1);
        shown = shown(spent);
        assertTrue(shown, shown.contains("积分使用记录") && shown.contains("-1500") && shown.contains("订单抵扣")
                && shown.contains(server.shop().orders.get(order).orderNumber));

        // Row 2 opens the rules page, a WebView that loads points_rule.html.
        list.getChildAt(2).findViewById(R.id.relativeLayout).performClick();
        CreditRule rules = follow(credits, CreditRule.class);
        WebView page = rules.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("points_rule.html"));
    }

    @Test
    public void creditsWithoutSpendingShowNoRecord() {
        signIn();
        View me = meTab();
        click(me.findViewById(R.id.myCredit));
        MyCreditActivity credits = followFrom(me, MyCreditActivity.class);
        RecyclerView list = rows(credits, R.id.creditList, 3);
        // With no order placed, the spending row's link reads 暂无记录 instead of 查看全部, and tapping it
        // starts nothing.
        waitFor(() -> shown(credits).contains("暂无记录"));
        assertEquals("查看全部", ((TextView) list.getChildAt(0).findViewById(R.id.seeAllBtn)).getText().toString());
        TextView spent = list.getChildAt(1).findViewById(R.id.seeAllBtn);
        assertEquals("暂无记录", spent.getText().toString());
        spent.performClick();
        assertEquals(null, shadowOf(credits).getNextStartedActivity());
    }

    private static void wish(long prodId) {
        // Adds a wish for customer 1 straight into the shop, with a fresh id from nextId.
        Shop.Wish w = new Shop.Wish();
        w.wishlistId = server.shop().nextId();
        w.custId = 1;
        w.prodId = prodId;
        server.shop().wishes.add(w);
    }

    private static MyCollectionActivity collections() {
        View me = meTab();
        click(me.findViewById(R.id.rl_my_collection));
        // Unlike the other me-tab rows, this one's screen is found with followRouted.
        return followRouted(MyCollectionActivity.class);
    }

    @Test
    public void collectedProductsOpenTheirPage() {
        signIn();
        // Wishes are added for 1002 then 1004, and the later one is listed first, so row 0 opens
        // product 1004.
        wish(1002);
        wish(1004);
        MyCollectionActivity mine = collections();
        RecyclerView list = rows(mine, R.id.collectionList, 2);
        String shown = shown(mine);
        assertTrue(shown, shown.contains("商品") && shown.contains("资讯") && shown.contains("StreetRun 云朵 缓震跑鞋")
                && shown.contains("¥799.00") && shown.contains("CourtKing 凌空 低帮实战篮球鞋"));
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        ProductDescActivity product = follow(mine, ProductDescActivity.class);
        assertEquals(1004, product.getIntent().getLongExtra("long", 0));
    }

    @Test
    public void removeACollectedProduct() {
        signIn();
        wish(1002);
        MyCollectionActivity mine = collections();
        RecyclerView list = rows(mine, R.id.collectionList, 1);
        // A long press raises a delete dialog; once confirmDialog answers it, the adapter empties,
        // the shop's wishes are gone and the empty view rl_mr, two levels above the list, shows.
        list.getChildAt(0).findViewById(R.id.ll_item).performLongClick();
        confirmDialog();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.shop().wishes.isEmpty());
        assertEquals(View.VISIBLE, ((View) list.getParent().getParent()).findViewById(R.id.rl_mr).getVisibility());
    }

    @Test
    public void collectedArticlesPageOpensArticlesAndGetsTheToken() throws Exception {
        signIn();
        MyCollectionActivity mine = collections();
        ((ViewPager) mine.findViewById(R.id.vp_order)).setCurrentItem(1);
        // Page 1 of vp_order is the articles tab; its fragment's WebView is caught through a
        // one-element array because a lambda can only assign into an effectively final holder, and
        // the wait ends when exactly one CollectionInformationFragment has its view.
        WebView[] web = new WebView[1];
        waitFor(() -> mine.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectionInformationFragment && f.getView() != null)
                .peek(f -> web[0] = f.requireView().findViewById(R.id.webView)).count() == 1);
        assertEquals(AppWebConfig.getFullUrl("newscollect"), shadowOf(web[0]).getLastLoadedUrl());

        // the page's link to an article
        String article = "https://mobile.store.example/appHtml/news.html?pageId=12&pageType=1";
        // The link uses the app scheme with the article URL encoded in its url parameter; the
        // WebViewClient turns it into an SWebActivity start with pageId 12 under "long" and the
        // decoded URL under "string".
        shadowOf(web[0]).getWebViewClient().shouldOverrideUrlLoading(web[0],
                "vgovip://app?action=showweb&url=" + URLEncoder.encode(article, "UTF-8"));
        SWebActivity page = follow(mine, SWebActivity.class);
        assertEquals(12, page.getIntent().getLongExtra("long", 0));
        assertEquals(article, page.getIntent().getStringExtra("string"));

        // the page asks for the user's token
        Object bridge = shadowOf(web[0]).getJavascriptInterface("vgoNative");
        // getuserinfo is found by reflection on the object registered as vgoNative, as the page's
        // script would call it; its JSON argument names the callback app.onUser.
        Method ask = bridge.getClass().getMethod("getuserinfo", String.class);
        ask.invoke(bridge, "{\"cb\":\"app.onUser\"}");
        // The answer comes back as a javascript: URL loaded into the same WebView, calling that
        // callback with access_token set to the stored token.
        waitFor(() -> shadowOf(web[0]).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:app.onUser({'access_token':'" + TokenStaticData.accessToken + "'})",
                shadowOf(web[0]).getLastLoadedUrl());
    }

    @Test
    public void browseHistoryOpensTheProduct() {
        signIn();
        // Visits are added for 1003 then 1006; the later one is listed first, so row 0 opens
        // product 1006.
        for (long prodId : new long[]{1003, 1006}) {
            Shop.Visit v = new Shop.Visit();
            v.custId = 1;
            v.prodId = prodId;
            server.shop().visits.add(v);
        }
        View me = meTab();
        click(me.findViewById(R.id.rl_browse_log));
        BrowseLogActivity log = followRouted(BrowseLogActivity.class);
        RecyclerView list = rows(log, R.id.rl_browseList, 2);
        String shown = shown(log);
        assertTrue(shown, shown.contains("浏览记录") && shown.contains("NeoWalk 日常 帆布鞋") && shown.contains("¥ 299.00")
                && shown.contains("StreetRun 疾风 竞速跑鞋"));
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertEquals(1006, follow(log, ProductDescActivity.class).getIntent().getLongExtra("long", 0));
    }

    @Test
    public void emptyBrowseHistory() {
        signIn();
        View me = meTab();
        click(me.findViewById(R.id.rl_browse_log));
        BrowseLogActivity log = followRouted(BrowseLogActivity.class);
        // With no visits seeded, the history shows its empty view rl_mr.
        waitFor(() -> log.findViewById(R.id.rl_mr).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aProductsCommentList() {
        signIn();
        long address = addAddress("张三", "13900001111", true);
        // Two reviews reach product 1005's comment list: rating 4 with one image taken from
        // product 1005's first image, and rating 5 with none.
        review(receivedOrder(100501, address), 100501, 4, "很轻便", server.img(server.shop().product(1005).images.get(0)));
        review(receivedOrder(100502, address), 100502, 5, "第二双了", null);
        // nothing in the app starts this screen: started as Android would
        ProductCommentActivity comments = Robolectric.buildActivity(ProductCommentActivity.class,
                new Intent().putExtra("PROD_ID", 1005L)).setup().get();
        // Waits for the count header 全部评论(2) and for the first review's text, both of which need
        // the load to finish.
        waitFor(() -> shown(comments).contains("全部评论(2)") && shown(comments).contains("很轻便"));
        String shown = shown(comments);
        assertTrue(shown, shown.contains("评论列表") && shown.contains("第二双了") && shown.contains("鞋友小明"));
        View first = ((View) text(comments.getWindow().getDecorView(), "第二双了").getParent());
        View second = ((View) text(comments.getWindow().getDecorView(), "很轻便").getParent());
        // Walks up from each comment's text to the first ancestor holding a gridView, which is
        // that comment's row.
        while (first.findViewById(R.id.gridView) == null) {
            first = (View) first.getParent();
        }
        while (second.findViewById(R.id.gridView) == null) {
            second = (View) second.getParent();
        }
        RecyclerView noPhotos = first.findViewById(R.id.gridView);
        RecyclerView photos = second.findViewById(R.id.gridView);
        // Only the review with an image fills its grid, with one item; the other's grid has no
        // adapter or an empty one.
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        assertTrue(noPhotos.getAdapter() == null || noPhotos.getAdapter().getItemCount() == 0);
    }

    @Test
    public void messagesScreen() {
        // nothing in the app starts this screen: started as Android would
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("消息", ((TextView) messages.findViewById(R.id.textCommonTitle)).getText().toString());
        // Built with no extras, the message list starts with no items.
        assertEquals(0, ((RecyclerView) messages.findViewById(R.id.rv_messageList)).getAdapter().getItemCount());
    }
}
