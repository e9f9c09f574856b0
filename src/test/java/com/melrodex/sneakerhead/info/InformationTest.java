/*
 * Covers the information pages by entering them the way the app does. Links go through the
 * information tab's WebViewClient, so the app's own URL handling starts SWebActivity or
 * PhotoViewActivity; comment lists, product comments and routed web pages start from intents built
 * here. Server state is set up and checked through the stub shop, where customer 1 is the
 * signed-in account. Results are read from toasts, the clipboard, started intents and the text on
 * screen. publish acts on the latest dialog, so it must follow the click that opens the comment
 * box.
 */
package com.melrodex.sneakerhead.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.information.PhotoViewActivity;
import com.melrodex.sneakerhead.buisness.information.ProductCommentActivity;
import com.melrodex.sneakerhead.buisness.information.SeeCommentActivity;
import com.melrodex.sneakerhead.buisness.information.ShareActivity;
import com.melrodex.sneakerhead.buisness.information.view.impl.SWebActivity;
import com.melrodex.sneakerhead.buisness.information.view.impl.WebViewActivity;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import stubserver.Shop;

/**
 * Information pages: an article opened from the information tab's web list (follow, comment, all comments, share),
 * a photo gallery (follow, comment, share), comment lists with posting and replying, the share targets, a product's
 * comments and the shoe-buying assistant.
 */
public class InformationTest extends ShopTest {
    /**
     * The article's address is URL-encoded into the vgovip link; the page loads exactly this URL,
     * while its share link uses another host.
     */
    private static final String ARTICLE_URL =
            "https://mobile.store.example/sneakerheadMobileWeb/#/imagetextdetail?pageId=601&pageType=10";

    /**
     * Formats an app string resource with args, for headings such as all_comment2 with a count.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static Shop.Customer me() {
        return server.shop().customer(1);
    }

    /** A link clicked in the information tab's web list, as its WebViewClient receives it. */
    private static HomeActivity clickInInformationTab(String link) {
        // cl3 selects the information tab, whose fragment is added under the tag tab3; the wait
        // lets that fragment exist before its WebView is looked up.
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl3));
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("tab3") != null);
        WebView list = home.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.webView);
        // Calls the WebViewClient directly, as if the user had tapped the link, so no page has to
        // load.
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, link);
        return home;
    }

    private static SWebActivity openArticle() throws Exception {
        // action=showweb carries the target address as a query parameter, which is why it is
        // encoded.
        HomeActivity home = clickInInformationTab("vgovip://shop?action=showweb&url=" + URLEncoder.encode(ARTICLE_URL, "UTF-8"));
        return follow(home, SWebActivity.class);
    }

    private static PhotoViewActivity openGallery(long pageId) {
        // action=shownative names the native screen and passes its argument encoded, %3D being the
        // equals sign of pageId=.
        clickInInformationTab("vgovip://shop?action=shownative&name=photodetail&argument=pageId%3D" + pageId);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoViewActivity.class, next).setup().get();
    }

    private static PhotoViewActivity loadedGallery() {
        PhotoViewActivity gallery = openGallery(602);
        // tv_all_page shows the page count once the gallery's data has loaded; page 602 has three
        // photos.
        waitFor(() -> "3".contentEquals(((TextView) gallery.findViewById(R.id.tv_all_page)).getText()));
        return gallery;
    }

    /** Types into the bottom comment dialog the activity opened last and publishes. */
    private static void publish(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_content)).setText(text);
        dialog.findViewById(R.id.bt_publish).performClick();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static List<Shop.Comment> comments(String kind, long id) {
        return server.shop().comments(kind, id);
    }

    @Test
    public void articleOpensFromInformationTabWithCommentCount() throws Exception {
        // Seeded before the page opens, so the count is on the server when the page asks for it.
        server.shop().addComment("page", 601, me(), "保养指南很实用，收藏了", null, null, 0);
        SWebActivity page = openArticle();
        assertEquals(ARTICLE_URL, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // the comment badge over the message icon
        waitFor(() -> "1\n".equals(texts(page.findViewById(R.id.btn_msg))));
    }

    @Test
    public void followArticle() throws Exception {
        signIn();
        SWebActivity page = openArticle();
        click(page.findViewById(R.id.rl_collection));
        waitForToast(string(R.string.success_collect));
        assertTrue(((CheckBox) page.findViewById(R.id.iv_collection)).isChecked());
        // Follower ids are customer ids, and 1 is the signed-in customer that me() returns.
        assertTrue(server.shop().followers("page", 601).contains(1L));
    }

    @Test
    public void commentOnArticle() throws Exception {
        signIn();
        SWebActivity page = openArticle();
        click(page.findViewById(R.id.btn_input_content));
        // Sent with spaces around it; the stored comment has none.
        publish("  清洁步骤写得很清楚  ");
        waitForToast(string(R.string.success_comment));
        // get(0) is the only comment the page has here.
        assertEquals("清洁步骤写得很清楚", comments("page", 601).get(0).text);
    }

    @Test
    public void articleShowsAllItsComments() throws Exception {
        server.shop().addComment("page", 601, me(), "保养指南很实用，收藏了", null, null, 0);
        SWebActivity page = openArticle();
        click(page.findViewById(R.id.btn_msg));
        SeeCommentActivity list = follow(page, SeeCommentActivity.class);
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("保养指南很实用，收藏了"));
        // all_comment2 formatted with 1 is the heading for a single comment.
        assertTrue(texts(list.getWindow().getDecorView()).contains(string(R.string.all_comment2, 1)));
    }

    @Test
    public void shareArticleCopiesItsLink() throws Exception {
        SWebActivity page = openArticle();
        // The click is retried inside the wait because the share button starts ShareActivity only
        // once the page's data has loaded, as pageNotLoadedCannotBeShared shows.
        waitFor(() -> {
            click(page.findViewById(R.id.iv_share));
            return shadowOf(page).peekNextStartedActivity() != null;
        });
        ShareActivity share = follow(page, ShareActivity.class);
        share.findViewById(R.id.linkBtn).performClick();
        assertEquals(string(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link uses the share host, not the address the page loaded, but keeps the same
        // page id and type.
        assertEquals("https://m.shoestore.example/shopMobileWeb/#/imagetextdetail?pageId=601&pageType=10",
                cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void galleryShowsItsPhotos() {
        PhotoViewActivity gallery = loadedGallery();
        assertEquals(3, ((ViewPager) gallery.findViewById(R.id.viewPager)).getAdapter().getCount());
        // tv_page shows the current position counting from 1 and follows the pager.
        assertEquals("1/", ((TextView) gallery.findViewById(R.id.tv_page)).getText().toString());
        ((ViewPager) gallery.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Index 2 is the third photo, shown as 3/.
        assertEquals("3/", ((TextView) gallery.findViewById(R.id.tv_page)).getText().toString());
    }

    @Test
    public void followGallery() {
        signIn();
        PhotoViewActivity gallery = loadedGallery();
        gallery.findViewById(R.id.rl_collection).performClick();
        waitForToast(string(R.string.success_collect));
        assertTrue(((CheckBox) gallery.findViewById(R.id.iv_collection)).isChecked());
        assertTrue(server.shop().followers("page", 602).contains(1L));
    }

    @Test
    public void commentOnGallery() {
        signIn();
        PhotoViewActivity gallery = loadedGallery();
        gallery.findViewById(R.id.ed_input_content).performClick();
        publish("这组穿搭很有参考价值");
        waitForToast(string(R.string.success_comment));
        assertEquals("这组穿搭很有参考价值", comments("page", 602).get(0).text);
        // iv_message opens the full comment list for the same page.
        gallery.findViewById(R.id.iv_message).performClick();
        follow(gallery, SeeCommentActivity.class);
    }

    @Test
    public void galleryNeedsLoginToFollowOrComment() {
        PhotoViewActivity gallery = loadedGallery();
        // Without a session, following shows the login prompt and opens LoginActivity; commenting
        // also leads to LoginActivity, and the server stores nothing.
        gallery.findViewById(R.id.rl_collection).performClick();
        assertEquals(string(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
        follow(gallery, com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity.class);
        gallery.findViewById(R.id.ed_input_content).performClick();
        publish("这组穿搭很有参考价值");
        follow(gallery, com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity.class);
        assertTrue(server.shop().followers("page", 602).isEmpty());
        assertTrue(comments("page", 602).isEmpty());
    }

    @Test
    public void emptyOrShortCommentIsNotSent() {
        signIn();
        PhotoViewActivity gallery = loadedGallery();
        gallery.findViewById(R.id.ed_input_content).performClick();
        // Text of spaces only, a two-character text and a 101-character text are each refused with
        // their own toast, and none is posted.
        publish("     ");
        assertEquals(string(R.string.please_enter_the_content), ShadowToast.getTextOfLatestToast());
        publish("好看");
        assertEquals(string(R.string.please_small_input), ShadowToast.getTextOfLatestToast());
        // new char[101] is 101 NUL characters, and replace turns them into 101 copies of one
        // character.
        publish(new String(new char[101]).replace('\0', '赞'));
        assertEquals(string(R.string.words_count_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(comments("page", 602).isEmpty());
    }

    @Test
    public void pageNotLoadedCannotBeShared() {
        // Page 999 does not exist on the stub server, which answers with a content-not-found
        // message.
        PhotoViewActivity gallery = openGallery(999);
        waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        gallery.findViewById(R.id.iv_share).performClick();
        // Nothing starts, because the page never loaded.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    // A home featured item's comments, as HomeAnimActivity opens them
    @Test
    public void featuredItemCommentsWithReplies() {
        Shop.Comment first = server.shop().addComment("home", 1, me(), "配色太好看了", null, null, 0);
        // The second comment replies to the first by id, so the list shows two comments and a
        // reply line that names the first author.
        server.shop().addComment("home", 1, me(), "同感，已下单", null, first.id, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeCommentActivity.class)
                .putExtra("SEE_COMMENT", "HOME_SEE_COMMENT").putExtra("PAGE_ID", 1L);
        SeeCommentActivity list = Robolectric.buildActivity(SeeCommentActivity.class, intent).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("配色太好看了"));
        String shown = texts(list.getWindow().getDecorView());
        assertTrue(shown, shown.contains(string(R.string.all_comment2, 2)) && shown.contains("回复 鞋友小明: 同感，已下单"));
    }

    private static SeeCommentActivity pageComments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeCommentActivity.class)
                .putExtra("SEE_COMMENT", "PAGE_SEE_COMMENT").putExtra("long", 601L);
        return Robolectric.buildActivity(SeeCommentActivity.class, intent).setup().get();
    }

    @Test
    public void postAndReplyInCommentList() {
        Shop.Comment first = server.shop().addComment("page", 601, me(), "保养指南很实用，收藏了", null, null, 0);
        signIn();
        SeeCommentActivity list = pageComments();
        // ll_reply appears once the seeded comment is listed, which shows the list has loaded
        // before posting.
        waitFor(() -> list.findViewById(R.id.ll_reply) != null);
        list.findViewById(R.id.ed_add_comment).performClick();
        publish("鞋油用哪种比较好？");
        waitForToast(string(R.string.success_comment));
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("鞋油用哪种比较好？"));

        // Tapping the comment's reply area opens the dialog in reply mode for that comment.
        list.findViewById(R.id.ll_reply).performClick();
        publish("推荐无色鞋油就可以");
        waitForToast(string(R.string.reply_success));
        // The reply is the newest comment and comes first, so get(0) is the reply, with replyTo
        // set.
        Shop.Comment reply = comments("page", 601).get(0);
        assertEquals("推荐无色鞋油就可以", reply.text);
        assertTrue(reply.replyTo != null);
    }

    @Test
    public void commentListNeedsLoginToPost() {
        SeeCommentActivity list = pageComments();
        list.findViewById(R.id.ed_add_comment).performClick();
        follow(list, com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity.class);
    }

    @Test
    public void shareTargets() {
        PhotoViewActivity gallery = loadedGallery();
        gallery.findViewById(R.id.iv_share).performClick();
        ShareActivity share = follow(gallery, ShareActivity.class);

        // No WeChat, QQ or Weibo package is installed, so each of these buttons shows its install
        // toast.
        share.findViewById(R.id.weChatBtn).performClick();
        assertEquals(string(R.string.install_wechat), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.circleBtn).performClick();
        assertEquals(string(R.string.install_wechat), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.qqBtn).performClick();
        assertEquals(string(R.string.install_qq), ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.weiboBtn).performClick();
        assertEquals("您还未安装微博客户端,请安装微博客户端,谢谢 !,", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.linkBtn).performClick();
        ClipboardManager cm = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The gallery's share link carries pageType=20, where the article's carried 10.
        assertEquals("https://m.shoestore.example/shopMobileWeb/#/photodetail?pageId=602&pageType=20",
                cm.getPrimaryClip().getItemAt(0).getText().toString());

        // with QQ on the phone the share goes to the QQ SDK, whose stand-in answers that no QQ can be reached
        PackageInfo qq = new PackageInfo();
        // Installing a package under QQ's name makes the app take its QQ path for qZone.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(share.getPackageManager()).installPackage(qq);
        share.findViewById(R.id.qZoneBtn).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("未安装QQ"));
        share.findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes ShareActivity.
        assertTrue(share.isFinishing());
    }

    // Nothing in the app starts it; started as Android would with its extra
    @Test
    public void productComments() {
        server.shop().addComment("product", 1001, me(), "做工扎实，上脚舒适", null, null, 0, 500);
        // PROD_ID is passed as a long, matching the 1001 the comment was seeded under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductCommentActivity.class)
                .putExtra("PROD_ID", 1001L);
        Activity comments = Robolectric.buildActivity(ProductCommentActivity.class, intent).setup().get();
        waitFor(() -> texts(comments.getWindow().getDecorView()).contains("做工扎实，上脚舒适"));
        assertTrue(texts(comments.getWindow().getDecorView()).contains(string(R.string.all_comment2, 1)));
    }

    @Test
    public void shoeAssistantFromMeTabAndRoute() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl5));
        // rl_head_assistant exists only once the "me" tab is shown.
        waitFor(() -> home.findViewById(R.id.rl_head_assistant) != null);
        home.findViewById(R.id.rl_head_assistant).performClick();
        WebViewActivity help = follow(home, WebViewActivity.class);
        // The assistant opened from the "me" tab loads AppDefaultConfig.TOE.
        assertEquals(AppDefaultConfig.TOE, shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

        // Navigating by ARouter path with a url string shows that the URL passed in is the one
        // loaded.
        ARouter.getInstance().build("/impl/WebViewActivity").withString("url", "https://mobile.store.example/size.html")
                .navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The routed intent comes from the application's started list and is built into an
        // activity so the loaded URL can be read.
        WebViewActivity routed = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("https://mobile.store.example/size.html",
                shadowOf((WebView) routed.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
