/*
 * Covers the product page and the screens it leads to: full-screen photos, the size and colour
 * dialog, the cart, collecting and sharing. Views are driven through Robolectric against the stub
 * shop's seeded products. Each test opens a product by id, often after signing in or seeding the
 * cart, selfies or stock. It then taps the page and checks toasts, dialogs, the next started
 * screen, and the cart or wish list on the server. The banner pager is laid out by hand so its
 * pages have positions, and raw touch events are sent at drawn coordinates where only a real tap
 * is handled. Stock branches are set up by zeroing a SKU's stock or by putting the last piece in
 * the cart first.
 */
package com.melrodex.sneakerhead.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.ShareActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductPhotoActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.ProductSpecDialog;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.ShoppingCartActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.youth.banner.Banner;

import uk.co.senab.photoview.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Shop;

/**
 * The product page, its photos full screen, choosing size and colour into the cart with the stock
 * branches, collecting and sharing.
 */
public class ProductDescTest extends CartShop {

    @Test
    public void detailShowsBannerInfoSelfiesAndCartBadge() {
        signIn();
        // One cart line with quantity 2, so the badge checked later reads 1, not 2.
        putInCart(100203, 2);
        // One selfie of product 1001 by customer 1, so the page's photo grid should hold exactly
        // one item.
        Shop.Selfie x = new Shop.Selfie();
        x.imgId = server.shop().nextId();
        x.prodId = 1001;
        x.custId = 1;
        x.key = "seed/user/1.png";
        server.shop().selfies.put(x.imgId, x);

        ProductDescActivity desc = openProduct(1001);
        waitFor(() -> texts(desc.getWindow().getDecorView()).contains("¥ 1299.00"));
        String shown = texts(desc.getWindow().getDecorView());
        assertTrue(shown, shown.contains("经典高帮 缓震回弹"));
        assertTrue(shown, shown.contains("全掌气垫，稳定包裹"));
        // A single price gives a range whose two ends are equal.
        assertTrue(shown, shown.contains("¥ 1299.00 ~ 1299.00"));
        Banner banner = desc.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, expected to hold three pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        RecyclerView rows = desc.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Row 2 of the page list is the photo row. Its nested grid only gets an adapter once
            // the photos load, so a null adapter is waited out too.
            RecyclerView photos = row(rows, 2).findViewById(R.id.recycleView);
            return photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1;
        });
        // the cart badge beside the cart icon counts the lines
        waitFor(() -> texts(desc.findViewById(R.id.btnShoppingCart)).contains("1"));
    }

    @Test
    public void bannerOpensThePhotosFullScreenAndATapClosesThem() {
        openHome();
        ProductDescActivity desc = openProduct(1002);
        Banner banner = desc.findViewById(R.id.banner);
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The pager is moved to page 1 and sized by hand. Without a layout its pages have no left
        // edge, and findPage locates a page by that edge.
        pager.setCurrentItem(1, false);
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 800);
        // Tapping page 1 opens the full-screen viewer at that page, hence the 2/3 counter and
        // current item 1.
        assertTrue(findPage(pager, 1).performClick());

        ProductPhotoActivity photos = open(ProductPhotoActivity.class);
        assertEquals("2/3", ((TextView) photos.findViewById(R.id.tvCount)).getText().toString());
        ViewPager full = photos.findViewById(R.id.viewPager);
        assertEquals(3, full.getAdapter().getCount());
        assertEquals(1, full.getCurrentItem());

        // a tap on the photo closes the screen
        PhotoView photo = findPage(full, 1).findViewById(R.id.photo_view);
        // the product's photo, not the placeholder
        Drawable.ConstantState placeholder = photos.getResources().getDrawable(R.drawable.init, null).getConstantState();
        waitFor(() -> photo.getDrawable() != null && photo.getDrawable().getConstantState() != placeholder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // Glide's cross-fade settles
        // tap the middle of the photo where it is drawn
        waitFor(() -> photo.getDisplayRect() != null && !photo.getDisplayRect().isEmpty());
        RectF drawn = photo.getDisplayRect();
        // A down and an up 50 ms apart at the drawn centre make a tap that closes the screen.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, drawn.centerX(), drawn.centerY(), 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, drawn.centerX(), drawn.centerY(), 0));
        waitFor(photos::isFinishing);
    }

    /**
     * Returns the pager child whose left edge equals position × pager width; page 1 on a 1080-wide
     * pager sits at left 1080. This holds only after layout. If no child is there, for example
     * because the adapter has not created that page, the test fails with an AssertionError.
     */
    private static View findPage(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (v.getLeft() == position * pager.getWidth()) {
                return v;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void chosenSizeGoesIntoTheCartAndTheBadgeCounts() {
        signIn();
        ProductDescActivity desc = openProduct(1001);
        click(desc.findViewById(R.id.viewAddCart));
        Dialog spec = dialog(desc);
        assertTrue(spec.isShowing());
        RecyclerView sizes = spec.findViewById(R.id.sizeList);
        // sizes 40..44; the page presets the first in stock
        assertTrue(row(sizes, 1).performClick());
        // Idling the main looper lets the size pick update the dialog before the colour list is
        // touched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView colors = spec.findViewById(R.id.colorList);
        assertTrue(row(colors, 1).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // btnAdd raises the count from 1 to 2.
        spec.findViewById(R.id.btnAdd).performClick();
        assertEquals("2", ((TextView) spec.findViewById(R.id.count)).getText().toString());
        spec.findViewById(R.id.btnConfirm).performClick();

        waitForToast(string(R.string.add_cart_ok));
        assertFalse(spec.isShowing());
        assertEquals(1, cart().size());
        // The cart line's SKU is size 41 in the second colour, the rows picked in the two lists,
        // with quantity 2.
        Shop.Sku sku = server.shop().sku(cart().get(0).skuId);
        assertEquals("41", sku.size);
        assertEquals("白蓝", sku.color);
        assertEquals(2, cart().get(0).qty);
        waitFor(() -> texts(desc.findViewById(R.id.btnShoppingCart)).contains("1"));

        click(desc.findViewById(R.id.btnShoppingCart));
        next(ShoppingCartActivity.class);
    }

    @Test
    public void moreThanTheStockIsRefused() {
        signIn();
        // one piece a size
        putInCart(100701, 1);
        ProductDescActivity desc = openProduct(1007);
        click(desc.findViewById(R.id.viewAddCart));
        Dialog spec = dialog(desc);
        // With the last piece already in the cart, raising the count is refused locally and the
        // count stays at 1.
        spec.findViewById(R.id.btnAdd).performClick();
        assertEquals("该商品库存不足", toast());
        assertEquals("1", ((TextView) spec.findViewById(R.id.count)).getText().toString());
        // the server knows the cart holds the last one already: 5009
        int shown = ShadowToast.shownToastCount();
        spec.findViewById(R.id.btnConfirm).performClick();
        waitForToast("该商品库存不足", shown);
        assertEquals(1, cart().get(0).qty);
    }

    @Test
    public void soldOutSizeIsSaidAndNotAdded() {
        signIn();
        // one colour: size 40 is sold out
        server.shop().sku(100202).stock = 0;
        ProductDescActivity desc = openProduct(1002);
        click(desc.findViewById(R.id.viewAddCart));
        Dialog spec = dialog(desc);
        // Picking this size row says it is sold out. Confirming afterwards is refused as out of
        // stock, and the cart stays empty.
        assertTrue(row(spec.findViewById(R.id.sizeList), 1).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("该尺码已售罄", toast());
        spec.findViewById(R.id.btnConfirm).performClick();
        assertEquals("该商品库存不足", toast());
        assertTrue(cart().isEmpty());
    }

    @Test
    public void soldOutOrOffShelfProductOpensNoSpecs() {
        openHome();
        // The bottom label shows why the product cannot be bought. Once it reads so, tapping
        // add-to-cart opens no spec dialog.
        ProductDescActivity soldOut = openProduct(1009);
        waitFor(() -> ((TextView) soldOut.findViewById(R.id.bottomText)).getText().toString()
                .equals(string(R.string.had_finish)));
        click(soldOut.findViewById(R.id.viewAddCart));
        assertFalse(dialog(soldOut) instanceof ProductSpecDialog);

        ProductDescActivity offShelf = openProduct(1008);
        waitFor(() -> ((TextView) offShelf.findViewById(R.id.bottomText)).getText().toString().equals("已下架"));
        click(offShelf.findViewById(R.id.viewAddCart));
        assertFalse(dialog(offShelf) instanceof ProductSpecDialog);
    }

    @Test
    public void collectAddsToTheWishList() {
        signIn();
        ProductDescActivity desc = openProduct(1003);
        // The first tap stores a wish for customer 1 and product 1003. A second tap on the same
        // product is answered with the already-collected toast.
        click(desc.findViewById(R.id.btnCollect));
        waitForToast("收藏成功");
        assertTrue(server.shop().wishes.stream().anyMatch(w -> w.custId == 1 && w.prodId == 1003));
        click(desc.findViewById(R.id.btnCollect));
        assertEquals(string(R.string.had_collect), toast());
    }

    @Test
    public void collectAsksAGuestToSignIn() {
        openHome();
        ProductDescActivity desc = openProduct(1003);
        // For a guest the tap only toasts a sign-in request and starts the login screen, and no
        // wish is stored.
        click(desc.findViewById(R.id.btnCollect));
        assertEquals(string(R.string.please_login_first), toast());
        next(LoginActivity.class);
        assertTrue(server.shop().wishes.isEmpty());
    }

    @Test
    public void shareOpensTheShareScreenWithTheProduct() {
        openHome();
        ProductDescActivity desc = openProduct(1004);
        click(desc.findViewById(R.id.btnShare));
        // The share screen gets the product's id, title, intro and first image as extras. Building
        // it from that intent checks that it can start with them.
        Intent share = next(ShareActivity.class);
        assertEquals(1004L, share.getLongExtra(AppDefaultConfig.PRODUCT_ID, 0));
        assertEquals("StreetRun 云朵 缓震跑鞋", share.getStringExtra(AppDefaultConfig.TITLE_PRODUCT));
        assertEquals("日常训练缓震", share.getStringExtra(AppDefaultConfig.PRODINTRO));
        assertTrue(share.getStringExtra(AppDefaultConfig.IMAGE_PRODUCT).endsWith("1004-1.png"));
        Robolectric.buildActivity(ShareActivity.class, share).setup();
    }
}
