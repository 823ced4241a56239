/*
 * Checks the browsing screens end to end against the stub servers. Each test opens a screen or
 * hosts a fragment, waits for its lists to fill, and compares the ids the app passes to the
 * details screen with the ids of the matching stub reply, fetched directly. Lists with a footer
 * row count one more than their items, so a full page of 30 shows 31 rows. Load-more is triggered
 * by laying out the last row, and refresh by calling the SwipeRefreshLayout's listener directly.
 */
package com.example.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.activity.category.WallpaperListActivity;
import com.example.wallpaper.main.activity.home.HomeActivity;
import com.example.wallpaper.main.activity.home.SearchActivity;
import com.example.wallpaper.main.fragment.category.CategoryFragment;
import com.example.wallpaper.main.fragment.home.WebParentFragment;
import com.example.wallpaper.main.fragment.landscape.LandScapeClassifyFragment;
import com.example.wallpaper.main.fragment.landscape.LandScapeListFragment;
import com.example.wallpaper.main.fragment.vertical.LittleSisterFragment;
import com.example.wallpaper.main.fragment.vertical.NikeFragment;
import com.example.wallpaper.main.fragment.vertical.RecommendFragment;
import com.example.wallpaper.main.fragment.vertical.VerticalClassifyFragment;
import com.example.wallpaper.main.ui.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallpaper lists: 推荐, 横屏 and 分类 tabs, a category's list, and the hosted WebParent and Nike fragments. */
public class BrowseTest extends AppTestBase {

    /**
     * Host of the API stub server. stub() reads replies with the exact query strings the app is
     * expected to send, so any change to a query in the app makes the id lists differ.
     */
    private static final String API = "http://api.bizhi.local/";

    @Test
    public void recommendFeedsPageByThirtyRefreshReplacesAndSearchOpens() throws Exception {
        HomeActivity home = launch(HomeActivity.class, (Bundle) null);
        Fragment tab = home.fragments.get(0);
        // Each of the recommend pages with ids 1 to 3 must also reach a first page of 30 rows plus
        // the footer.
        for (String id : new String[]{"1", "2", "3"}) rows(list(tab.getChildFragmentManager(), RecommendFragment.class, id), 31);
        RecyclerView list = list(tab.getChildFragmentManager(), RecommendFragment.class, "0");
        assertEquals(4, titles(tab.getView()).getChildCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        rows(list, 31);
        List<String> first = ids(list);
        assertEquals(stub(API + "v3/homepage?adult=false&limit=30&skip=0"), first);
        toEnd(list);
        // After the end row is bound, 61 rows means a second page of 30 was appended after the
        // first: 60 items plus the footer.
        rows(list, 61);
        List<String> more = ids(list);
        assertEquals(first, more.subList(0, 30));
        assertEquals(stub(API + "v3/homepage?adult=false&limit=30&skip=30"), more.subList(30, 60));
        // A refresh must replace the items, not append to them. The list drops back to 31 rows
        // holding the first page again.
        refresh(list);
        rows(list, 31);
        assertEquals(first, ids(list));

        Intent search = null;
        // Both the search icon and the search text must start SearchActivity with the FADE_FAST
        // transition extra. The last intent is kept so the search screen can be launched with it
        // below.
        for (int id : new int[]{R.id.iv_search, R.id.tv_search}) {
            tab.getView().findViewById(id).performClick();
            search = nextStarted();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("FADE_FAST", search.getStringExtra("EXTRA_TRANSITION"));
        }
        // the search screen enters with the fade_fast transition its own intent names
        assertEquals(200, launch(SearchActivity.class, search).getWindow().getEnterTransition().getDuration());
    }

    @Test
    public void savedSwitchMakesAdultAndBringsGirlTab() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        try {
            // The switch is saved before onCreate runs again, because the adult flag is read from
            // preferences there.
            SpUtils.putBoolean(app, "my_switch", true);
            app.onCreate();
            assertEquals("true", MyApplication.isAdult);
            Fragment tab = launch(HomeActivity.class, (Bundle) null).fragments.get(0);
            ViewGroup titles = titles(tab.getView());
            // Adult mode adds a fifth tab titled Girl, whose LittleSisterFragment must show a
            // non-empty list.
            assertEquals(5, titles.getChildCount());
            assertEquals("Girl", ((TextView) titles.getChildAt(4)).getText().toString());
            list(tab.getChildFragmentManager(), LittleSisterFragment.class, null);
            SpUtils.putBoolean(app, "my_switch", false);
            app.onCreate();
            assertEquals("false", MyApplication.isAdult);
        } finally {
            // Reset in finally because every other test's stub URLs use adult=false.
            MyApplication.isAdult = "false";
        }
    }

    @Test
    public void landscapeListsLoadMoreAndRefresh() throws Exception {
        Fragment tab = launch(HomeActivity.class, (Bundle) null).fragments.get(1);
        RecyclerView newest = list(tab.getChildFragmentManager(), LandScapeListFragment.class, "1");
        // Tab id 1 is the newest list (order=new), and id 0 is the hot list.
        assertEquals(stub(API + "v1/wallpaper/wallpaper?order=new&adult=false&limit=30&skip=0"), ids(newest));
        RecyclerView hot = list(tab.getChildFragmentManager(), LandScapeListFragment.class, "0");
        List<String> first = ids(hot), all = new ArrayList<>(first);
        assertEquals(stub(API + "v3/wallpaper?adult=false&limit=30&skip=0"), first);
        all.addAll(stub(API + "v3/wallpaper?adult=false&limit=30&skip=30"));
        // Checks that the stub has a non-empty second page; otherwise the load-more check below
        // would prove nothing.
        assertTrue(all.size() > 30);
        toEnd(hot);
        // These lists have no footer row, so the row count equals the item count: 30 plus the size
        // of the second page.
        rows(hot, all.size());
        assertEquals(all, ids(hot));
        refresh(hot);
        // After the refresh the list is back to the first page, which this test expects to hold 30
        // items.
        rows(hot, 30);
        assertEquals(first, ids(hot));
    }

    @Test
    public void categoryTapOpensItsWallpapersPagedByThirty() throws Exception {
        Fragment tab = launch(HomeActivity.class, (Bundle) null).fragments.get(2);
        List<String> cats = stub(API + "v1/wallpaper/category?adult=false");
        RecyclerView grid = list(tab.getChildFragmentManager(), LandScapeClassifyFragment.class, null);
        assertEquals(cats.size(), itemCount(grid));
        // Landscape categories open their list with type 0; the vertical ones below use type 1.
        Intent open = tapFirst(grid, cats.get(0), 0);
        RecyclerView list = list(launch(WallpaperListActivity.class, open).getSupportFragmentManager(), CategoryFragment.class, null);
        assertEquals(stub(API + "v1/wallpaper/category/" + cats.get(0) + "/wallpaper?adult=false&limit=30&skip=0"), ids(list));

        cats = stub(API + "v1/vertical/category?adult=false");
        grid = list(tab.getChildFragmentManager(), VerticalClassifyFragment.class, null);
        assertEquals(cats.size(), itemCount(grid));
        open = tapFirst(grid, cats.get(0), 1);
        list = list(launch(WallpaperListActivity.class, open).getSupportFragmentManager(), CategoryFragment.class, null);
        String page = API + "v1/vertical/category/" + cats.get(0) + "/vertical?adult=false&limit=30&skip=";
        List<String> all = new ArrayList<>(stub(page + 0));
        rows(list, 31);
        // Two load-mores, for skip 30 and skip 60. After each one the list must hold every page so
        // far plus the footer, such as 61 and then 91 rows when the pages are full.
        for (int skip = 30; skip <= 60; skip += 30) {
            toEnd(list);
            all.addAll(stub(page + skip));
            rows(list, all.size() + 1);
        }
        assertEquals(all, ids(list));
    }

    @Test
    public void webParentHasThreeSitesInPagerThatDoesNotSwipe() {
        WebParentFragment web = host(WebParentFragment.newInstance(null));
        NoScrollViewPager pager = web.getView().findViewById(R.id.my_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        ViewGroup titles = titles(web.getView());
        assertEquals(3, titles.getChildCount());
        // Tapping the third title must still move the pager even though swiping is off.
        titles.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // A down touch must be neither intercepted nor handled, which is how the pager refuses
        // swipes.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 500, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }

    @Test
    public void nikeAppendsThreeTagSearchesThenTheCategory() throws Exception {
        RecyclerView list = host(NikeFragment.newInstance(null)).getView().findViewById(R.id.my_recyclerView);
        List<String> all = new ArrayList<>();
        // The expected ids are the three tag searches in this order, each key URL-encoded as the
        // app must send it, followed by one category page sorted by hot.
        for (String key : new String[]{"nike", "耐克", "品牌"}) {
            all.addAll(stub("http://search.bizhi.local/v1/search/vertical/resource/" + URLEncoder.encode(key, "UTF-8")
                    + "?order=new&adult=false&limit=30&skip=0"));
        }
        all.addAll(stub(API + "v1/vertical/category/4fb47a195ba1c60ca5000222/vertical?order=hot&adult=false&limit=30&skip=0"));
        rows(list, all.size() + 1);
        assertEquals(all, ids(list));
        // a refresh runs the chain again in place of the grid
        refresh(list);
        // Waiting first for the count to change proves the refresh has started, so the next check
        // cannot pass on the old rows.
        waitFor("refresh started", () -> itemCount(list) != all.size() + 1);
        rows(list, all.size() + 1);
        assertEquals(all, ids(list));
    }

    /** Waits until a fragment of the class (and bundle id, if given) shows a non-empty list, and returns it. */
    private static RecyclerView list(FragmentManager fm, Class<?> cls, String id) {
        // A one-slot array lets the lambda set the result. When several fragments match, the last
        // one in the manager's list wins.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(cls.getSimpleName() + " " + id, () -> {
            for (Fragment f : fm.getFragments()) {
                // With a null id, every instance of the class matches; otherwise the fragment's
                // bundle id must equal it.
                if (cls.isInstance(f) && f.getView() != null && (id == null || id.equals(((MyFragment) f).bundle.getString("id")))) {
                    found[0] = f.getView().findViewById(R.id.my_recyclerView);
                }
            }
            return found[0] != null && itemCount(found[0]) > 0;
        });
        return found[0];
    }

    private static void rows(RecyclerView list, int n) {
        // Requires an exact count, so overshooting n times out after 20 seconds, just as falling
        // short does.
        waitFor(n + " rows", () -> itemCount(list) == n);
    }

    /** The ids the list hands the details screen when its first item is tapped (binding the top rows only). */
    private static List<String> ids(RecyclerView list) {
        list.scrollToPosition(0);
        // A layout only 200 pixels high binds just the top rows. The footer is therefore not
        // bound, and no load-more is asked for while the ids are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The details intent carries the list's ids under idLists, inside the INTENT_KEY bundle.
        return nextStarted().getBundleExtra("INTENT_KEY").getStringArrayList("idLists");
    }

    /** Scrolls to the last row and lays the list out, which binds it (the footer asks for more). */
    private static void toEnd(RecyclerView list) {
        list.scrollToPosition(itemCount(list) - 1);
        layout(list);
    }

    private static void refresh(RecyclerView list) throws Exception {
        // Reads SwipeRefreshLayout's private listener field by reflection. The list's direct
        // parent must be that layout, and calling onRefresh runs the app's refresh without a
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    /** Taps the first category and checks it opens WallpaperListActivity with its id and type. */
    private static Intent tapFirst(RecyclerView grid, String id, int type) {
        // Laid out first because a view holder for position 0 exists only after layout.
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_img).performClick();
        Intent open = nextStarted();
        assertEquals(WallpaperListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getBundleExtra("INTENT_KEY").getString("id"));
        assertEquals(type, open.getBundleExtra("INTENT_KEY").getInt("type"));
        return open;
    }

    /** The tab titles of the fragment's MagicIndicator. */
    private static ViewGroup titles(View root) {
        ViewGroup indicator = root.findViewById(R.id.magic_indicator);
        // Walks two levels into the indicator, to the container holding one view per tab title.
        return (ViewGroup) ((ViewGroup) indicator.getChildAt(0)).getChildAt(0);
    }

    /** The ids of a reply of the stub servers, in order. */
    private static List<String> stub(String url) throws Exception {
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The \A delimiter reads the whole reply as one token. The regex then takes every "id"
            // value made of word characters, in order and including nested ones; for example,
            // {"id":"a1","tags":[{"id":"b2"}]} gives [a1, b2].
            Matcher m = Pattern.compile("\"id\":\"(\\w+)\"").matcher(in.useDelimiter("\\A").next());
            List<String> ids = new ArrayList<>();
            while (m.find()) ids.add(m.group(1));
            return ids;
        }
    }
}
