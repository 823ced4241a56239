/*
 * Tests the video wallpaper screens against the stub servers. VideoFragment is hosted with its two
 * pager pages, and taps on their rows are followed into WallpaperListActivity and
 * VideoWallpaperDetailsActivity through the bundle sent under INTENT_KEY. One test uses Reroute to
 * check how a category list pages. The helpers open and download drive the details screen: a
 * button tap shows a progress dialog, the file lands in the public Movies folder, and the two set
 * buttons then request the live wallpaper change for VideoWallPaperService.
 */
package com.example.wallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.activity.category.WallpaperListActivity;
import com.example.wallpaper.main.activity.video.VideoWallpaperDetailsActivity;
import com.example.wallpaper.main.fragment.home.VideoFragment;
import com.example.wallpaper.main.service.VideoWallPaperService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video wallpaper lists, the video details and the live wallpaper hand-over. */
public class VideoTest extends AppTestBase {

    /**
     * Base of every video, preview and image url that the details extras are checked against.
     */
    static final String CDN = "http://cdn.video.aibizhi.dandanjiang.tv/";
    /** Bytes of every .mp4 the stub serves. */
    static final int MP4 = 200032;

    /**
     * FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>". The
     * helper gives null until that fragment and its view exist, which is why callers poll it.
     */
    static RecyclerView page(Fragment parent, int position) {
        Fragment f = parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.my_viewPager + ":" + position);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.my_recyclerView);
    }

    /**
     * Lays the list out, clicks the image of one row and checks which activity it asked for. It
     * returns the extras under INTENT_KEY so that the caller can relaunch that activity with them.
     */
    static Bundle tap(RecyclerView list, int position, Class<?> opens) {
        layout(list);
        list.getChildAt(position).findViewById(R.id.iv_img).performClick();
        Intent intent = nextStarted();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("INTENT_KEY");
    }

    @Test
    public void hotAndCategoryTabsOpenListsAndDetails() {
        VideoFragment video = host(VideoFragment.newInstance(new Bundle()));
        waitFor("both tabs", () -> page(video, 0) != null && page(video, 1) != null);
        RecyclerView hot = page(video, 0), categories = page(video, 1);
        // 11 videos outside the adult category; 3 such categories, 自然 first.
        waitFor("lists", () -> itemCount(hot) == 11 && itemCount(categories) == 3);
        Bundle details = tap(hot, 0, VideoWallpaperDetailsActivity.class);
        // The download url must be a CDN file of word characters ending in .mp4.
        assertTrue(details.getString("download").matches("http://cdn\\.video\\.aibizhi\\.dandanjiang\\.tv/\\w+\\.mp4"));

        layout(categories);
        assertEquals("自然", ((TextView) categories.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Bundle category = tap(categories, 0, WallpaperListActivity.class);
        // Type 2 marks a video category, the same value the paging test below builds by hand.
        assertEquals(2, category.getInt("type"));
        WallpaperListActivity list = launch(WallpaperListActivity.class, category);
        // The list activity hosts its list fragment in fl_content, so the RecyclerView is found
        // inside that fragment's view.
        RecyclerView videos = list.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(R.id.my_recyclerView);
        waitFor("category videos", () -> itemCount(videos) == 4);
        details = tap(videos, 0, VideoWallpaperDetailsActivity.class);
        assertTrue(details.getString("name").startsWith("自然 No."));
        assertTrue(details.getString("video").startsWith(CDN + "preview/"));
        assertTrue(details.getString("img").startsWith(CDN));
    }

    /** A page of a category that fails to load is asked for again at the same offset. */
    @Test
    public void aFailedCategoryPageIsAskedForAgain() throws Exception {
        StringBuilder page = new StringBuilder();
        // Builds 30 entries with ids v0 to v29. A full first page of 30 is what makes the list ask
        // for more at offset 30.
        for (int i = 0; i < 30; i++) page.append(i == 0 ? "" : ",").append("{\"id\":\"v").append(i).append("\"}");
        try (Reroute videoApi = new Reroute(5, "{\"code\":\"0\",\"res\":{\"videowp\":[" + page + "]}}")) {
            Bundle b = new Bundle();
            b.putString("id", "c1");
            b.putInt("type", 2);
            WallpaperListActivity a = launch(WallpaperListActivity.class, b);
            RecyclerView list = a.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(R.id.my_recyclerView);
            waitFor("first page", () -> itemCount(list) == 30);
            // The test's doc comment puts the failing page here: with body set to null, the next
            // reply is the failed one.
            videoApi.body = null;
            // Scrolling to the last of the 30 rows and laying out brings the list to its end,
            // where it asks for the next page.
            list.scrollToPosition(29);
            layout(list);
            videoApi.await(2);
            // The retry gets an empty page, so it succeeds and adds nothing.
            videoApi.body = "{\"code\":\"0\",\"res\":{\"videowp\":[]}}";
            // Rebinding every row and laying out again is what makes the list ask a second time.
            list.getAdapter().notifyDataSetChanged();
            layout(list);
            videoApi.await(3);
            // Request 0 is the first page. Requests 1 and 2 are the failed page and its retry, and
            // both must carry skip=30.
            assertTrue(videoApi.requests.toString(), videoApi.requests.get(1).contains("skip=30") && videoApi.requests.get(2).contains("skip=30"));
        }
    }

    /** Opens the video details with what WallpaperVideoListAdapter sends. */
    static VideoWallpaperDetailsActivity open(String download) {
        // The keys and values imitate one tapped row from the 自然 category.
        Bundle b = new Bundle();
        b.putString("name", "自然 No.1");
        b.putString("download", download);
        b.putString("img", CDN + "5e0000c1.png");
        b.putString("video", CDN + "preview/5e0000c1.mp4");
        return launch(VideoWallpaperDetailsActivity.class, b);
    }

    /** Taps a button, records what the progress dialog says until the download is done, then lets it close. */
    static List<String> download(VideoWallpaperDetailsActivity a, int button) {
        // The click opens the progress dialog straight away, so it is already the latest dialog.
        a.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        ((TextView) dialog.findViewById(R.id.tv_toast_info)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        waitFor("download", () -> texts.contains("下载完成！"));
        // Idles 800 ms so that the delayed close of the dialog runs before the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(dialog.isShowing());
        return texts;
    }

    @Test
    public void downloadShowsProgressToTheEndAndSavesIntoMovies() {
        VideoWallpaperDetailsActivity a = open(CDN + "5e0000c1.mp4");
        assertEquals("自然 No.1", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        List<String> texts = download(a, R.id.btn_download);
        // The last two texts show progress reaching 100 % and then the done message, in that
        // order.
        assertEquals("下载：100 %", texts.get(texts.size() - 2));
        assertEquals("下载完成！", texts.get(texts.size() - 1));
        File[] movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
        assertEquals(1, movies.length);
        assertTrue(movies[0].getName().matches("bizhiwu\\d+\\.mp4"));
        // The saved file must hold the full size of the stub's mp4, not a partial download.
        assertEquals(MP4, movies[0].length());
        // A plain download starts no activity, unlike the two set buttons in the next test.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A download the host refuses closes the dialog and says so.
        a = open(CDN + "none/");
        a.findViewById(R.id.btn_download).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor("failure", () -> !dialog.isShowing());
        // The toast is passed as the assert message so that a wrong failure text shows up in the
        // report.
        assertTrue(lastToast(), lastToast().startsWith("下载失败"));
    }

    @Test
    public void wallpaperAndLockHandTheDownloadedFileToTheLiveWallpaper() {
        VideoWallpaperDetailsActivity a = open(CDN + "5e0000c1.mp4");
        // Each button downloads again before it starts the change intent that names
        // VideoWallPaperService.
        for (int button : new int[]{R.id.btn_set_wallpaper, R.id.btn_set_lock}) {
            download(a, button);
            Intent live = nextStarted();
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, live.getAction());
            ComponentName service = live.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
            assertEquals(new ComponentName(a, VideoWallPaperService.class), service);
            // The path stored under video_path must point into Movies, at a complete file.
            File file = new File(SpUtils.getString(a, "video_path", ""));
            assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), file.getParentFile());
            assertEquals(MP4, file.length());
        }
        // The two buttons saved two files rather than reusing one.
        assertEquals(2, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles().length);
    }
}
