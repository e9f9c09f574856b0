/*
 * Robolectric tests for SearchResultActivity against the stub shop from HomeShop. Each test starts
 * the screen with a keyword in the "string" extra and waits until the grid has rows or the empty
 * view shows. Taps on sort and filter controls are checked through the product names the grid
 * displays. Paging, opening a product and editing the search are driven through the same screen
 * instance, using the controller for later intents.
 */
package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchResultActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Shop;

/** The results screen: sorting, filters, grid or list, paging, opening a product and editing the search. */
public class SearchResultTest extends HomeShop {

    private static Intent keyword(String q) {
        // The keyword travels in the "string" extra. An empty keyword lists every product.
        return new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("string", q);
    }

    private static ActivityController<SearchResultActivity> search(String q) {
        ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class, keyword(q)).setup();
        SearchResultActivity a = c.get();
        // Either outcome ends the wait, so the same helper serves searches with results and
        // searches with none.
        waitFor(() -> grid(a).getAdapter().getItemCount() > 0 || a.findViewById(R.id.viewNull).getVisibility() == View.VISIBLE);
        return c;
    }

    private static RecyclerView grid(SearchResultActivity a) {
        return a.findViewById(R.id.gridList);
    }

    /** Taps a sort or filter control and waits for the list to show the given names. */
    private static void tapAndSee(SearchResultActivity a, int id, List<String> expected) {
        click(a.findViewById(id));
        try {
            // waitFor's own failure does not say what the list showed. It is rethrown with the
            // names currently in the grid as the message.
            waitFor(() -> expected.equals(names(grid(a))));
        } catch (AssertionError e) {
            throw new AssertionError("shown " + names(grid(a)), e);
        }
    }

    @Test
    public void sortByNewestSalesAndPrice() {
        SearchResultActivity a = search("StreetRun").get();
        String fast = "StreetRun 疾风 竞速跑鞋", cloud = "StreetRun 云朵 缓震跑鞋", night = "StreetRun 极光 夜跑鞋";
        // The default order is newest first. Sales order puts cloud first. The first price tap
        // gives fast, cloud, night, and each priceImage tap reverses that order. viewNewProduct
        // brings back the starting order.
        assertEquals(List.of(fast, night, cloud), names(grid(a)));
        tapAndSee(a, R.id.changeSalesVolume, List.of(cloud, night, fast));
        tapAndSee(a, R.id.changePrice, List.of(fast, cloud, night));
        tapAndSee(a, R.id.priceImage, List.of(night, cloud, fast));
        tapAndSee(a, R.id.priceImage, List.of(fast, cloud, night));
        tapAndSee(a, R.id.viewNewProduct, List.of(fast, night, cloud));
    }

    @Test
    public void filterByBrandSizeAndCategory() {
        // An empty keyword searches everything, so every brand, size and category in the shop can
        // be filtered.
        SearchResultActivity a = search("").get();
        click(a.findViewById(R.id.viewFilter));
        waitFor(() -> a.findViewById(R.id.filterView).getVisibility() == View.VISIBLE);
        RecyclerView brands = a.findViewById(R.id.brandList);
        RecyclerView sizes = a.findViewById(R.id.sizeList);
        RecyclerView catalogs = a.findViewById(R.id.catalogList);
        // Four brands are expected, and row 1 is CourtKing. Size row 8 is "43". The waitFor(() ->
        // true) calls let each selection settle before the next tap.
        waitFor(() -> brands.getAdapter().getItemCount() == 4);
        assertEquals("CourtKing", texts(rowAt(brands, 1)).trim());
        rowAt(brands, 1).performClick();
        waitFor(() -> true);
        assertEquals("43", texts(rowAt(sizes, 8)).trim());
        rowAt(sizes, 8).performClick();
        waitFor(() -> true);
        // Confirming applies both the brand and the size, which leaves one CourtKing shoe, and
        // closes the filter panel.
        tapAndSee(a, R.id.filterConfirm, List.of("CourtKing 凌空 低帮实战篮球鞋"));
        assertEquals(View.GONE, a.findViewById(R.id.filterView).getVisibility());

        // reset drops brand and size; a category alone then
        click(a.findViewById(R.id.viewFilter));
        waitFor(() -> a.findViewById(R.id.filterView).getVisibility() == View.VISIBLE);
        // Reset clears the earlier brand and size. Picking category row 0 alone then gives the two
        // AirPeak products.
        click(a.findViewById(R.id.reset));
        assertEquals("高帮篮球鞋", texts(rowAt(catalogs, 0)).trim());
        rowAt(catalogs, 0).performClick();
        waitFor(() -> true);
        tapAndSee(a, R.id.filterConfirm, List.of("AirPeak 飞跃1代 限量联名", "AirPeak 飞跃1代 高帮篮球鞋"));
    }

    @Test
    public void gridOrList() {
        SearchResultActivity a = search("StreetRun").get();
        // btnChangeShow swaps between the grid and the vertical list. Both hold the same three
        // results in the same order.
        click(a.findViewById(R.id.btnChangeShow));
        assertEquals(View.GONE, grid(a).getVisibility());
        RecyclerView list = a.findViewById(R.id.verticalList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, names(list).size());
        assertEquals("StreetRun 疾风 竞速跑鞋", names(list).get(0));
        click(a.findViewById(R.id.btnChangeShow));
        assertEquals(View.VISIBLE, grid(a).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** A new product the shop lists, daysAgo days ago. */
    private static void listProduct(long prodId, String title, int daysAgo) {
        Shop.Product p = new Shop.Product();
        p.prodId = prodId;
        p.catalogId = 302;
        p.title = title;
        p.brand = "NeoWalk";
        p.headline = "";
        p.listedDaysAgo = daysAgo;
        p.images.add("seed/prod/1006-1.png");
        Shop.Sku s = new Shop.Sku();
        // The SKU id is derived from the product id, so 2001 gives 200101 and each test product
        // gets a distinct SKU. The product is stored under prodId, so it replaces any product with
        // the same id.
        s.skuId = prodId * 100 + 1;
        s.size = "40";
        s.color = "白";
        s.salePrice = "199.00";
        s.retailPrice = "199.00";
        s.stock = 5;
        s.product = p;
        p.skus.add(s);
        server.shop().products.put(prodId, p);
    }

    /** The screen laid out again at its own size. */
    private static void atRest(SearchResultActivity a) {
        // After requestLayout, the helper waits until no layout is pending, so scroll positions
        // and drags act on a laid-out screen.
        a.getWindow().getDecorView().requestLayout();
        waitFor(() -> !a.getWindow().getDecorView().isLayoutRequested());
    }

    @Test
    public void refreshAndLoadMore() {
        // Adds six products to the nine in the seed shop, making fifteen. The first page then
        // holds 10, and the second page brings the total to 15.
        for (int i = 1; i <= 6; i++) {
            listProduct(2000 + i, "帆布鞋 新款" + i, 50);
        }
        SearchResultActivity a = search("").get();
        RecyclerView grid = grid(a);
        View refresh = a.findViewById(R.id.refresh);
        assertEquals(10, grid.getAdapter().getItemCount());

        // at the end of the first page, a pull up loads the second
        atRest(a);
        // The grid is laid out before and after scrolling to the last row of page 1, so the pull
        // that follows starts from the end of the list.
        grid.scrollToPosition(9);
        atRest(a);
        // A negative drag pulls up, which loads the next page.
        drag(refresh, -400);
        waitFor(() -> grid.getAdapter().getItemCount() == 15);

        // a pull down starts again at page 1, with what the shop lists now
        listProduct(2010, "帆布鞋 最新款", 0);
        atRest(a);
        grid.scrollToPosition(0);
        atRest(a);
        drag(refresh, 400);
        waitFor(() -> grid.getAdapter().getItemCount() == 10 && "帆布鞋 最新款".equals(names(grid).get(0)));
    }

    @Test
    public void productOpensFromTheResults() {
        SearchResultActivity a = search("StreetRun").get();
        // Row 2 in the default newest-first order is the cloud shoe. Its product id 1004 goes in
        // the "long" extra. peek leaves the intent in place for follow.
        row(grid(a), 2).performClick();
        assertEquals(1004L, shadowOf(a).peekNextStartedActivity().getLongExtra("long", 0));
        ProductDescActivity desc = follow(a, ProductDescActivity.class);
        productShown(desc, "软弹中底 舒适日跑");
    }

    @Test
    public void editTheSearchFromTheResults() throws Exception {
        // The controller is kept so the new search from SearchActivity can be delivered with
        // newIntent.
        ActivityController<SearchResultActivity> c = search("StreetRun");
        SearchResultActivity a = c.get();
        click(a.findViewById(R.id.viewSearch));
        SearchActivity edit = follow(a, SearchActivity.class);
        EditText box = edit.findViewById(R.id.editKey);
        assertEquals("StreetRun", box.getText().toString());

        box.setText("板鞋");
        click(edit.findViewById(R.id.btnSearch));
        // the results screen is singleTask: the new search comes to the same screen
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager()
                .getActivityInfo(a.getComponentName(), 0).launchMode);
        c.newIntent(shadowOf(edit).getNextStartedActivity());
        waitFor(() -> List.of("NeoWalk 街头经典 板鞋").equals(names(grid(a))));
        // The first line of the keyword chips is the new keyword.
        assertEquals("板鞋", texts(a.findViewById(R.id.listChooseKey)).trim().split("\n")[0]);

        // removing the only keyword closes the screen
        row(a.findViewById(R.id.listChooseKey), 0).findViewById(R.id.btnClose).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void emptyResultShowsTheEmptyViewUntilANewSearchFinds() {
        // A keyword that matches nothing shows the empty view and makes the layout switch
        // INVISIBLE.
        ActivityController<SearchResultActivity> c = search("不存在的鞋");
        SearchResultActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewNull).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnChangeShow).getVisibility());

        // A later intent with a matching keyword reloads the same screen. The empty view becomes
        // GONE and the switch is shown again.
        c.newIntent(keyword("板鞋"));
        waitFor(() -> grid(a).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.viewNull).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnChangeShow).getVisibility());
    }
}
