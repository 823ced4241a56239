/*
 * Tests the tabbed search screen and the two-column V2 search screen against stub replies. tab()
 * finds each pager page's fragment by the tag a FragmentPagerAdapter gives it and returns its
 * RecyclerView, or null before that page has a view. Tests therefore wait for both tabs before
 * typing a query. The V2 tests check paging: each page is requested when the last row binds, and
 * requests stop once a reply comes back empty.
 */
package com.example.wallpaper;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.wallpaper.main.activity.home.SearchActivity;
import com.example.wallpaper.main.activity.home.SearchActivityV2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The two search screens. */
public class SearchTest extends AppTestBase {

    static RecyclerView tab(SearchActivity a, int position) {
        // The tag is android:switcher: followed by the pager id, a colon and the page position.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewPager + ":" + position);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.my_recyclerView);
    }

    @Test
    public void oneQueryFillsBothTabsAndTheVerticalTabPagesToItsEnd() {
        SearchActivity a = launch(SearchActivity.class, (Bundle) null);
        TextView search = a.findViewById(R.id.tv_search);
        search.performClick();
        // An empty query is refused with a toast.
        assertEquals("逗我呢", lastToast());

        waitFor("both tabs", () -> tab(a, 0) != null && tab(a, 1) != null);
        ((EditText) a.findViewById(R.id.et_key)).setText("风景");
        search.performClick();
        RecyclerView vertical = tab(a, 0), all = tab(a, 1);
        // 风景: 10 vertical wallpapers (plus the footer row); the 壁纸 group adds 8 landscape ones.
        waitFor("results", () -> itemCount(vertical) == 11 && itemCount(all) == 18);
        // Each poll lays out the vertical list so the footer at position 10 binds; it shows
        // 没有更多了... once the results end, and the count stays at 11.
        waitFor("end of results", () -> {
            layout(vertical);
            RecyclerView.ViewHolder foot = vertical.findViewHolderForAdapterPosition(10);
            return foot != null && "没有更多了...".equals(((TextView) foot.itemView.findViewById(R.id.tv_item_foot_content)).getText().toString());
        });
        assertEquals(11, itemCount(vertical));
    }

    /** Re-created (e.g. turned), the screen searches the tabs the pager shows. */
    @Test
    public void aRecreatedScreenSearchesItsTabs() {
        // recreate() builds a new activity instance whose pager restores its fragments, which must
        // be present again before searching.
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        waitFor("both tabs", () -> tab(screen.get(), 0) != null && tab(screen.get(), 1) != null);
        SearchActivity a = screen.recreate().get();
        waitFor("both tabs again", () -> tab(a, 0) != null && tab(a, 1) != null);
        ((EditText) a.findViewById(R.id.et_key)).setText("风景");
        a.findViewById(R.id.tv_search).performClick();
        waitFor("results", () -> itemCount(tab(a, 0)) == 11 && itemCount(tab(a, 1)) == 18);
    }

    /** At the end of the results the last row, bound again, asks for no further page. */
    @Test
    public void v2StopsAskingAtTheEndOfResults() throws Exception {
        StringBuilder page = new StringBuilder();
        // Builds one full page of 20 items, w0 to w19, with a comma before every item but the
        // first.
        for (int i = 0; i < 20; i++) page.append(i == 0 ? "" : ",").append("{\"id\":\"w").append(i).append("\",\"thumbs\":{}}");
        try (Reroute wallhaven = new Reroute(6, "{\"data\":[" + page + "]}")) {
            SearchActivityV2 a = launch(SearchActivityV2.class, (Bundle) null);
            RecyclerView list = a.findViewById(R.id.my_recyclerView);
            waitFor("first page", () -> itemCount(list) == 20);
            // Later replies carry an empty data list, so the second page request ends the results.
            wallhaven.body = "{\"data\":[]}";
            // Scrolling to row 19 and laying out binds the last row, which asks for the second
            // page.
            list.scrollToPosition(19);
            layout(list);
            wallhaven.await(2);
            layout(list);
            // After the short sleep and idling, the empty page must have been the last request,
            // for exactly two in all.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(wallhaven.requests.toString(), 2, wallhaven.requests.size());
        }
    }

    @Test
    public void v2SearchesTheTypedTextInTwoColumnsPageByPage() {
        SearchActivityV2 a = launch(SearchActivityV2.class, (Bundle) null);
        RecyclerView list = a.findViewById(R.id.my_recyclerView);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The screen shows 12 results before anything is typed.
        waitFor("first results", () -> itemCount(list) == 12);
        TextView search = a.findViewById(R.id.tv_search);
        search.performClick();
        assertEquals("逗我呢", lastToast());

        // 美女 has 84 results, 20 a page: each page follows when the last row binds, and the
        // first results are replaced.
        ((EditText) a.findViewById(R.id.et_key)).setText("美女");
        search.performClick();
        waitFor("all pages", () -> {
            // Each poll scrolls to the last row and lays out so it binds and asks for the next
            // page; with 20 a page the count goes 20, 40, 60, 80, then 84.
            list.scrollToPosition(Math.max(itemCount(list) - 1, 0));
            layout(list);
            return itemCount(list) == 84;
        });
    }
}
