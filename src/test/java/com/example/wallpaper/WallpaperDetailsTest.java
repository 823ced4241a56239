/*
 * Tests WallpaperDetailsActivity opened with a bundle like the one the list adapter sends: one
 * pager page per id. The download is gated on WRITE_EXTERNAL_STORAGE through PermissionsActivity,
 * and once granted it saves the current page's image into Pictures. Lock and home wallpapers are
 * checked through ShadowWallpaperManager at the size given in the extras. A failed image fetch
 * must close the wait dialog and set nothing.
 */
package com.example.wallpaper;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.core.power.PermissionsActivity;
import com.example.wallpaper.main.activity.home.WallpaperDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The details pager, download with its permission check, and setting the wallpapers. */
public class WallpaperDetailsTest extends AppTestBase {

    /**
     * Each image url is this base followed by the wallpaper id.
     */
    static final String IMG = "http://img.aibizhi.adesk.com/";

    /** Opens the details as WallpaperVerticalListAdapter does for a tap on a wallpaper with a ratio. */
    static WallpaperDetailsActivity open(String... ids) {
        ArrayList<String> urls = new ArrayList<>();
        for (String id : ids) urls.add(IMG + id);
        Bundle b = new Bundle();
        // The first id and url are the opened wallpaper, and the two lists give the pager one page
        // per id.
        b.putString("id", ids[0]);
        b.putString("imgUrl", urls.get(0));
        b.putInt("type", 1);
        // The size travels as strings, and the set tests expect bitmaps of exactly 720 by 1280.
        b.putString("x_width", "720");
        b.putString("y_height", "1280");
        b.putStringArrayList("idLists", new ArrayList<>(Arrays.asList(ids)));
        b.putStringArrayList("urlLists", urls);
        return launch(WallpaperDetailsActivity.class, b);
    }

    static ShadowWallpaperManager wallpapers() {
        // The shadow keeps a bitmap per flag, so lock and home wallpapers can be checked apart.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void downloadAsksForThePermissionThenSavesTheSwipedImage() throws Exception {
        WallpaperDetailsActivity a = open("5e00d6a1", "5e00d6a2", "5e00d6a3");
        ViewPager pager = a.findViewById(R.id.my_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        a.findViewById(R.id.btn_download).performClick();
        // Without the permission the tap only starts PermissionsActivity and saves nothing.
        assertEquals(PermissionsActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Saving from page 1 proves that the current page is used, not the opened id.
        pager.setCurrentItem(1);
        a.findViewById(R.id.btn_download).performClick();
        waitFor("saved", () -> "保存成功".equals(lastToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // The stub paints each image in one colour made from its id: the file holds the swiped one.
        BufferedImage img = ImageIO.read(saved[0]);
        // The unsigned shift by 8 keeps the top 24 bits of the product, read as red, green and
        // blue.
        int rgb = img.getRGB(img.getWidth() / 2, img.getHeight() / 2), want = ("5e00d6a2".hashCode() * 0x9E3779B1) >>> 8;
        for (int shift = 0; shift <= 16; shift += 8) {
            // Shifts 0, 8 and 16 compare the blue, green and red channels, each allowed to differ
            // by less than 8.
            assertTrue(Math.abs((rgb >> shift & 255) - (want >> shift & 255)) < 8);
        }
    }

    @Test
    public void lockAndHomeWallpapersAreSetFromTheSizedImage() {
        WallpaperDetailsActivity a = open("5e00d6b1", "5e00d6b2");
        a.findViewById(R.id.btn_set_lock).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        waitFor("lock screen", () -> "锁屏壁纸设置成功！".equals(lastToast()));
        assertFalse(wait.isShowing());
        Bitmap lock = wallpapers().getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(720, lock.getWidth());
        assertEquals(1280, lock.getHeight());
        // Setting the lock screen must leave the home wallpaper unset.
        assertNull(wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM));

        a.findViewById(R.id.btn_set_wallpaper).performClick();
        waitFor("home screen", () -> "壁纸设置成功！".equals(lastToast()));
        assertEquals(1280, wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }

    @Test
    public void failedFetchDismissesTheWaitDialog() {
        // The image host answers 404 for an empty id.
        WallpaperDetailsActivity a = open("");
        // With an empty id, the url is the bare host base.
        a.findViewById(R.id.btn_set_wallpaper).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        waitFor("failure", () -> "设置失败！".equals(lastToast()));
        waitFor("dialog dismissed", () -> !wait.isShowing());
        // The failure must set no home wallpaper.
        assertNull(wallpapers().getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
