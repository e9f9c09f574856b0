/*
 * Drives the customer's home screen against the stub shop server. Helpers seed photo records
 * straight into the server's selfie map. They open the home screen from a button on the Me tab
 * once the profile name has loaded, and they wait for the photo grid to settle before a test
 * touches its cells. The tests check the photo and order-share counters, the photo viewer opened
 * at the tapped position with its image URLs, and deleting photos until the empty view shows. The
 * last test lists a reviewed order's share. State is shared through the static server and the
 * signed-in session, so each test signs in before seeding.
 */
package com.melrodex.sneakerhead.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductPhotoActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.UserHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Shop;

/** My home page, my product photos (view, delete) and my order shares. */
public class UserHomeTest extends OrdersBase {

    /**
     * Stores a photo for customer 1 on the server, reusing the product's image key at the given
     * index, and returns its newly allocated id. It is stamped with the current time, so a later
     * call makes a newer photo.
     */
    private static long photo(long prodId, int image) {
        Shop.Selfie x = new Shop.Selfie();
        x.imgId = server.shop().nextId();
        x.prodId = prodId;
        x.custId = 1;
        x.key = server.shop().product(prodId).images.get(image);
        x.createdAt = System.currentTimeMillis();
        server.shop().selfies.put(x.imgId, x);
        return x.imgId;
    }

    /**
     * Waits for the profile name so the tap lands on a loaded Me tab, then returns the
     * UserHomeActivity that the tapped button started.
     */
    private static UserHomeActivity home(int button) {
        View me = meTab();
        waitFor(() -> ((TextView) me.findViewById(R.id.tv_name)).getText().toString().equals("鞋友小明"));
        click(me.findViewById(button));
        return followFrom(me, UserHomeActivity.class);
    }

    private static String label(UserHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Waits until both the adapter count and the laid-out child count equal n. Checking only the
     * adapter could leave getChildAt returning null for rows that are not laid out yet.
     */
    private static RecyclerView photos(UserHomeActivity home, int n) {
        RecyclerView grid = home.findViewById(R.id.listView);
        waitFor(() -> grid.getAdapter().getItemCount() == n && grid.getChildCount() == n);
        return grid;
    }

    @Test
    public void homePageFromTheAvatarShowsMyPhotos() {
        signIn();
        photo(1001, 0);
        photo(1003, 0);
        UserHomeActivity home = home(R.id.btnHead);
        photos(home, 2);
        // The counter reflects the two seeded photos; the order-share counter stays at 0 because
        // no review was posted.
        waitFor(() -> label(home, R.id.textPhotoClick).equals("我的照片(2)"));
        assertEquals("晒单(0)", label(home, R.id.textOrderShare));
        assertEquals("鞋友小明", label(home, R.id.name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.textPhotoClick).getVisibility());
        photos(home, 2);
        // Switching to the order-share tab reveals its label and the view2 marker.
        click(home.findViewById(R.id.btnOrderShare));
        assertEquals(View.VISIBLE, home.findViewById(R.id.textOrderShareClick).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view2).getVisibility());
    }

    @Test
    public void aPhotoOpensTheViewer() {
        signIn();
        photo(1001, 0);
        photo(1003, 0);
        UserHomeActivity home = home(R.id.btnHead);
        // Cell 1 opens the viewer at LOCATION 1, and URL 1 is the photo of product 1001, which was
        // seeded first, so the grid lists the newest photo first.
        photos(home, 2).getChildAt(1).findViewById(R.id.iv_circular).performClick();
        Intent viewer = follow(home, ProductPhotoActivity.class).getIntent();
        assertEquals(1, viewer.getIntExtra("LOCATION", -1));
        assertEquals(server.img(server.shop().product(1001).images.get(0)), viewer.getStringArrayListExtra("PRODUCT_DESC_DATA").get(1));
    }

    @Test
    public void deleteAPhoto() {
        signIn();
        photo(1001, 0);
        long newest = photo(1003, 0);
        UserHomeActivity home = home(R.id.btnHead);
        RecyclerView grid = photos(home, 2);
        // Child 0 is the newest photo (product 1003), which the server check below confirms was
        // removed.
        click(grid.getChildAt(0).findViewById(R.id.deleteBtn));
        confirmDialog();
        photos(home, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.shop().selfies.containsKey(newest));
        waitFor(() -> label(home, R.id.textPhotoClick).equals("我的照片(1)"));
        // The viewer now receives only the remaining photo's URL, at index 0.
        grid.getChildAt(0).findViewById(R.id.iv_circular).performClick();
        ArrayList<String> urls = follow(home, ProductPhotoActivity.class).getIntent().getStringArrayListExtra("PRODUCT_DESC_DATA");
        assertEquals(1, urls.size());
        assertEquals(server.img(server.shop().product(1001).images.get(0)), urls.get(0));

        // Deleting the last photo empties the grid and shows the rl_mr view.
        click(grid.getChildAt(0).findViewById(R.id.deleteBtn));
        confirmDialog();
        waitFor(() -> home.findViewById(R.id.rl_mr).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myOrderSharesFromTheMeTab() {
        signIn();
        long address = addAddress("张三", "13900001111", true);
        // Posts a review with one image of product 1005 on a received order, so the share tab has
        // one entry with one picture.
        review(receivedOrder(100501, address), 100501, 4, "很轻便", server.img(server.shop().product(1005).images.get(0)));
        UserHomeActivity home = home(R.id.btnOrderShare);
        waitFor(() -> label(home, R.id.textOrderShareClick).equals("晒单(1)"));
        RecyclerView list = home.findViewById(R.id.evaluate_list);
        waitFor(() -> list.getChildCount() == 1);
        String shown = texts(list);
        assertTrue(shown, shown.contains("鞋友小明") && shown.contains("很轻便") && shown.contains("NeoWalk 街头经典 板鞋"));
        // The share row's own grid holds the review's images; tapping its only image sends exactly
        // one URL to the viewer.
        RecyclerView pictures = list.getChildAt(0).findViewById(R.id.gridView);
        waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).findViewById(R.id.iv_circular).performClick();
        assertEquals(1, follow(home, ProductPhotoActivity.class).getIntent().getStringArrayListExtra("PRODUCT_DESC_DATA").size());
    }
}
