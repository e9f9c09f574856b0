/*
 * Robolectric tests for SearchActivity against the stub shop from HomeShop. A search is entered
 * through hot words, suggestions, the typed box, the keyboard search action or the history list.
 * results() then checks that the search screen finished itself, passed the keyword in the "string"
 * extra, and opened a loaded SearchResultActivity. History is read and written through
 * AppSharedPreferences as one newline-separated string, with the oldest entry first.
 */
package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchResultActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The search screen: hot words, suggestions while typing, typed keywords and the history. */
public class SearchTest extends HomeShop {

    private static SearchActivity openSearch() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** The results screen the search screen asked for, with the keyword it passed, loaded. */
    private static SearchResultActivity results(SearchActivity search, String keyword) {
        // The search screen must finish itself after starting the results. peek, rather than get,
        // leaves the intent in place so follow can start it.
        assertTrue(search.isFinishing());
        Intent next = shadowOf(search).peekNextStartedActivity();
        assertEquals(keyword, next.getStringExtra("string"));
        SearchResultActivity result = follow(search, SearchResultActivity.class);
        RecyclerView grid = result.findViewById(R.id.gridList);
        waitFor(() -> grid.getAdapter().getItemCount() > 0
                || result.findViewById(R.id.viewNull).getVisibility() == View.VISIBLE);
        return result;
    }

    @Test
    public void hotWordFromHomeSearchShowsItsProducts() {
        HomeActivity home = openHome();
        home.findViewById(R.id.btnSearch).performClick();
        SearchActivity search = follow(home, SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.hotSearchList);
        // Six hot words are expected, and row 2 is "AirPeak". The tap goes to the row's text
        // child, the view that handles the click.
        waitFor(() -> hot.getAdapter().getItemCount() == 6);

        View word = row(hot, 2);
        assertEquals("AirPeak", texts(word).trim());
        word.findViewById(R.id.text).performClick();
        SearchResultActivity result = results(search, "AirPeak");
        assertEquals(Arrays.asList("AirPeak 飞跃1代 限量联名", "AirPeak 飞跃1代 高帮篮球鞋"), names(result.findViewById(R.id.gridList)));
    }

    @Test
    public void suggestionsWhileTypingOpenTheChosenOne() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.editKey)).setText("云朵");
        assertEquals(View.VISIBLE, search.findViewById(R.id.viewPrompt).getVisibility());
        ListView prompts = search.findViewById(R.id.listPrompt);
        waitFor(() -> prompts.getAdapter().getCount() > 0);
        waitFor(() -> true);
        java.util.List<Object> shown = new java.util.ArrayList<>();
        for (int i = 0; i < prompts.getAdapter().getCount(); i++) {
            shown.add(prompts.getAdapter().getItem(i));
        }
        assertEquals(List.of("StreetRun 云朵 缓震跑鞋"), shown);

        // Picking a suggestion searches with its full title, not with the typed fragment.
        tapRow(prompts, 0);
        SearchResultActivity result = results(search, "StreetRun 云朵 缓震跑鞋");
        assertEquals(List.of("StreetRun 云朵 缓震跑鞋"), names(result.findViewById(R.id.gridList)));

        // emptying the box hides the suggestions
        SearchActivity again = openSearch();
        EditText box = again.findViewById(R.id.editKey);
        // Setting "云" and then "" takes the box from non-empty to empty, which is the change that
        // hides the panel.
        box.setText("云");
        box.setText("");
        assertEquals(View.GONE, again.findViewById(R.id.viewPrompt).getVisibility());
    }

    @Test
    public void typedKeywordIsSearchedAndRemembered() {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.editKey)).setText("板鞋");
        click(search.findViewById(R.id.btnSearch));
        SearchResultActivity result = results(search, "板鞋");
        assertEquals(List.of("NeoWalk 街头经典 板鞋"), names(result.findViewById(R.id.gridList)));
        assertTrue(texts(result.findViewById(R.id.listChooseKey)).contains("板鞋"));
        // A single remembered keyword is stored with no separator.
        assertEquals("板鞋", AppSharedPreferences.getInstance().getSearchHistory());
    }

    @Test
    public void keyboardSearchActionOpensTheResults() {
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.editKey);
        box.setText("板鞋");
        // the user presses the search key of the soft keyboard
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = results(search, "板鞋");
        assertEquals(List.of("NeoWalk 街头经典 板鞋"), names(result.findViewById(R.id.gridList)));
    }

    @Test
    public void historyKeepsTheLatestTen() {
        // Ten stored entries fill the history. The eleventh search drops the oldest, w0, and
        // appends the new word at the end. The list shows the newest first, so "复古" becomes row 0.
        AppSharedPreferences.getInstance().setSearchHistory("w0\nw1\nw2\nw3\nw4\nw5\nw6\nw7\nw8\nw9");
        SearchActivity search = openSearch();
        assertEquals(10, search.<ListView>findViewById(R.id.historyList).getAdapter().getCount());
        ((EditText) search.findViewById(R.id.editKey)).setText("复古");
        click(search.findViewById(R.id.btnSearch));
        results(search, "复古");
        assertEquals("w1\nw2\nw3\nw4\nw5\nw6\nw7\nw8\nw9\n复古", AppSharedPreferences.getInstance().getSearchHistory());
        assertEquals("复古", openSearch().<ListView>findViewById(R.id.historyList).getAdapter().getItem(0));
    }

    @Test
    public void emptySearchBoxListsEverythingAndRemembersNothing() {
        SearchActivity search = openSearch();
        click(search.findViewById(R.id.btnSearch));
        SearchResultActivity result = results(search, "");
        // An empty keyword returns all 9 seed products and shows fls. It is not written to the
        // history.
        assertEquals(9, result.<RecyclerView>findViewById(R.id.gridList).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, result.findViewById(R.id.fls).getVisibility());
        assertEquals("", AppSharedPreferences.getInstance().getSearchHistory());
    }

    @Test
    public void historyIsReusedAndCleared() {
        // Stored oldest first as 跑步鞋, 板鞋, 跑步鞋. The list shows the newest first and lists the
        // repeated 跑步鞋 once, giving 2 rows with 跑步鞋 at row 0 and 板鞋 at row 1.
        AppSharedPreferences.getInstance().setSearchHistory("跑步鞋\n板鞋\n跑步鞋");
        SearchActivity search = openSearch();
        ListView history = search.findViewById(R.id.historyList);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("跑步鞋", history.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, search.findViewById(R.id.btnClearSearchHistory).getVisibility());

        tapRow(history, 1);
        SearchResultActivity result = results(search, "板鞋");
        assertEquals(List.of("NeoWalk 街头经典 板鞋"), names(result.findViewById(R.id.gridList)));

        SearchActivity again = openSearch();
        // Clearing empties the list, hides the history title and stores an empty string. A freshly
        // opened search screen also shows no history.
        again.findViewById(R.id.btnClearSearchHistory).performClick();
        assertEquals(0, again.<ListView>findViewById(R.id.historyList).getAdapter().getCount());
        assertEquals(View.GONE, again.findViewById(R.id.historyListText).getVisibility());
        assertEquals("", AppSharedPreferences.getInstance().getSearchHistory());
        assertEquals(0, openSearch().<ListView>findViewById(R.id.historyList).getAdapter().getCount());
    }
}
