/*
 * Opens the category tab from the home screen and reads its three top-level tiles. It follows a
 * tile into CategoryActivity's tree, a sub-category into SearchResultActivity's product grid, and
 * the search box into SearchActivity. A last test removes a category from the stub shop to check
 * that a failed load leaves the tab open and empty.
 */
package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.CategoryActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchResultActivity;

import org.junit.Test;

import java.util.List;

/** The category tab, the category tree and a sub-category's products. */
public class CategoryTest extends HomeShop {

    private static HomeActivity categoryTab() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl2));
        // searchView appearing marks the category tab's view as created.
        waitFor(() -> home.findViewById(R.id.searchView) != null);
        return home;
    }

    private static RecyclerView tiles(HomeActivity home) {
        return home.findViewById(R.id.recycleView);
    }

    @Test
    public void categoryTilesOpenTheTree() {
        HomeActivity home = categoryTab();
        waitFor(() -> tiles(home).getAdapter().getItemCount() == 3);
        assertEquals("篮球鞋", texts(row(tiles(home), 0)).trim());
        assertEquals("跑步鞋", texts(row(tiles(home), 1)).trim());
        assertEquals("休闲鞋", texts(row(tiles(home), 2)).trim());

        row(tiles(home), 1).performClick();
        // The tree screen receives the tapped tile's index, 1, as "position".
        assertEquals(1, shadowOf(home).peekNextStartedActivity().getIntExtra("position", -1));
        CategoryActivity tree = follow(home, CategoryActivity.class);
        ListView list = tree.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertTrue(texts(list).contains("跑步鞋"));
    }

    @Test
    public void subCategoryOpensItsProducts() {
        HomeActivity home = categoryTab();
        waitFor(() -> tiles(home).getAdapter().getItemCount() == 3);
        row(tiles(home), 1).performClick();
        CategoryActivity tree = follow(home, CategoryActivity.class);
        ListView list = tree.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);

        // ListView children exist only after layout, so the list is measured and laid out before
        // getChildAt(1).
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View running = list.getChildAt(1);
        // Tapping that row's main menu shows its sub-category list nested inside the row.
        running.findViewById(R.id.mainMenu).performClick();
        ListView subs = running.findViewById(R.id.listView);
        // getView builds row 1 directly, so the nested list needs no layout of its own.
        assertEquals("缓震跑鞋", texts(subs.getAdapter().getView(1, null, subs)).trim());
        tapRow(subs, 1);

        Intent next = shadowOf(tree).peekNextStartedActivity();
        // The result screen receives the chosen sub-category's value, 202, in "long".
        assertEquals(202L, next.getLongExtra("long", 0));
        SearchResultActivity result = follow(tree, SearchResultActivity.class);
        RecyclerView grid = result.findViewById(R.id.gridList);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(List.of("StreetRun 极光 夜跑鞋", "StreetRun 云朵 缓震跑鞋"), names(grid));
    }

    @Test
    public void searchBoxOpensSearch() {
        HomeActivity home = categoryTab();
        home.findViewById(R.id.searchView).performClick();
        follow(home, SearchActivity.class);
    }

    @Test
    public void categoryFailureIsToldWithoutClosing() {
        server.shop().categories.remove(1L);
        HomeActivity home = categoryTab();
        // the request and its one retry fail; the loading dialog goes and the tab stays, empty
        long end = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, tiles(home).getAdapter().getItemCount());
        assertTrue(!home.isFinishing());
    }
}
