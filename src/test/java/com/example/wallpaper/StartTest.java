/*
 * Drives the launch flow under Robolectric, which records started activities without opening them,
 * so each hop is reopened by hand from nextStarted(). The first test goes from the launcher intent
 * through StartActivity to HomeActivity, then checks the tabs, the stored user code and the phone
 * info that StubServers recorded. Other tests change the version reply through
 * StubServers.setVersion or Reroute and read the dialogs through ShadowDialog. They also cover the
 * release of the home screen on destroy and the intro pager. StubServers state is shared between
 * tests, so the version test restores it in a finally block.
 */
package com.example.wallpaper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.ui.MyViewPager;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.activity.home.HomeActivity;
import com.example.wallpaper.main.activity.start.LntroduceActivity;
import com.example.wallpaper.main.activity.start.StartActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithFourTabsAndPostsDeviceInfo() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.wallpaper");
        Robolectric.buildActivity(StartActivity.class, launcher).setup();
        // StartActivity only records this intent; the test checks its target and launches
        // HomeActivity from it itself.
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = launch(HomeActivity.class, home);

        RecyclerView tabs = activity.findViewById(R.id.home_tab_recycler);
        // Lays the list out so its rows exist as children; getChildAt(2) below needs them.
        layout(tabs);
        assertEquals(4, itemCount(tabs));
        // The code is read from SpUtils under "usercode", and the wait below then looks for it in
        // the user_code field of the phone-info posts that the stub recorded.
        String code = SpUtils.getString(activity, "usercode", "00000");
        assertEquals(5, code.length());
        waitFor("phone info", () -> StubServers.phoneInfo().stream().anyMatch(m -> code.equals(m.get("user_code"))));

        MyViewPager pager = activity.findViewById(R.id.home_viewpager);
        // Index 2 is the third tab. Its click should move the pager to page 2, and its label must
        // read 分类.
        View classify = tabs.getChildAt(2).findViewById(R.id.home_tab_item_linear);
        classify.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("分类", ((TextView) tabs.getChildAt(2).findViewById(R.id.home_teb_item_text)).getText().toString());
    }

    /** Newer forced: 更新 opens the url, 关闭 closes; newer: 关闭 dismisses; same: no dialog. The code is kept. */
    @Test
    public void versionDialogAndUserCodeKeptAcrossLaunches() {
        String url = "http://app.bizhi.local/invite?v=2";
        try {
            // Per the test's doc comment, version 2 with flag 1 is a newer, forced update whose
            // dialog shows 强制更新 as its message.
            StubServers.setVersion(2, 1, url, "强制更新", "400-820-8820");
            HomeActivity first = launch(HomeActivity.class, (Bundle) null);
            // A first launch has no stored user code, so it must not greet with 欢迎回来!. The second
            // launch below must greet.
            assertNotEquals("欢迎回来!", lastToast());
            String code = SpUtils.getString(first, "usercode", "00000");
            AlertDialog dialog = versionDialog("强制更新");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
            // From here startActivity throws when no activity resolves the intent, so the second
            // 更新 tap fails with 无法打开此链接 and the forced dialog stays up.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("无法打开此链接", lastToast());
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // On the forced dialog, 关闭 finishes the whole screen, not just the dialog.
            waitFor("forced 关闭 closes the screen", first::isFinishing);

            StubServers.setVersion(2, 0, url, "可选更新", "400-820-8820");
            HomeActivity second = launch(HomeActivity.class, (Bundle) null);
            assertEquals("欢迎回来!", lastToast());
            assertEquals(code, SpUtils.getString(second, "usercode", ""));
            AlertDialog optional = versionDialog("可选更新");
            optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitFor("关闭 dismisses", () -> !optional.isShowing());
            assertFalse(second.isFinishing());

            StubServers.setVersion(1, 0, url + "&same", "无更新", "400-820-8820");
            launch(HomeActivity.class, (Bundle) null);
            // MyApplication.url changing to the new url proves the reply was handled. The latest
            // dialog is still the optional one, so the same version opened none.
            waitFor("version reply", () -> (url + "&same").equals(MyApplication.url));
            assertSame(optional, ShadowDialog.getLatestDialog());
        } finally {
            // Puts back the default reply so that later tests see no pending update.
            StubServers.setVersion(1, 0, "http://app.bizhi.local/invite", "修复已知问题，体验更流畅", "400-820-8820");
        }
    }

    /** A version reply that is not JSON or has no data shows nothing and the screen lives on. */
    @Test
    public void badVersionRepliesAreIgnored() throws Exception {
        // The first body is not JSON and the second is JSON without a data field.
        for (String body : new String[]{"系统维护中", "{\"code\":\"200\",\"msg\":\"成功\"}"}) {
            try (Reroute app = new Reroute(3, body)) {
                HomeActivity home = launch(HomeActivity.class, (Bundle) null);
                app.await(3);
                // The request list goes into the failure message so that a missing versioninfo
                // call shows what was asked instead.
                assertTrue(app.requests.toString(), app.requests.stream().anyMatch(r -> r.endsWith("versioninfo")));
                assertFalse(home.isFinishing());
            }
        }
    }

    /** Destroyed, the home screen is let go: the event bus and MyActivity's slot drop it. */
    @Test
    public void destroyedHomeIsLetGo() {
        // setup() runs create, start and resume, so registration with the bus has already
        // happened.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        assertTrue(EventBus.getDefault().isRegistered(home));
        assertSame(home, MyActivity.getContext());
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(home));
        // assertNotSame rather than a null check: the slot only has to stop pointing at this
        // activity.
        assertNotSame(home, MyActivity.getContext());
    }

    /**
     * Waits until the latest dialog is showing with exactly this message, then returns it as an
     * AlertDialog so that its buttons can be tapped.
     */
    private static AlertDialog versionDialog(String content) {
        waitFor("dialog " + content, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && content.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void introPagesFollowImagesAndSkipGoesHome() {
        LntroduceActivity intro = launch(LntroduceActivity.class, (Bundle) null);
        // The pager pages and the hint dots must both number as many as getImage() returns.
        assertEquals(intro.getImage().length, intro.introduce_viewpager.getAdapter().getCount());
        assertEquals(intro.getImage().length, itemCount(intro.findViewById(R.id.hint_recycler)));
        intro.findViewById(R.id.skip_button).performClick();
        // Skip stores USER_START as true before it hands over to HomeActivity and finishes the
        // intro.
        assertTrue(SpUtils.getBoolean(intro, "USER_START", false));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
