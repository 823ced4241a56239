package com.example.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.core.ui.MyViewPager;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.activity.home.HomeActivity;
import com.example.wallpaper.main.activity.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServers;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithFourTabsAndPostsDeviceInfo() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.wallpaper");
        Robolectric.buildActivity(StartActivity.class, launcher).setup();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity activity = launch(HomeActivity.class, home);

        RecyclerView tabs = activity.findViewById(R.id.home_tab_recycler);
        layout(tabs);
        assertEquals(4, itemCount(tabs));
        String code = SpUtils.getString(activity, "usercode", "00000");
        assertEquals(5, code.length());
        waitFor("phone info", () -> StubServers.phoneInfo().stream().anyMatch(m -> code.equals(m.get("user_code"))));

        MyViewPager pager = activity.findViewById(R.id.home_viewpager);
        View classify = tabs.getChildAt(2).findViewById(R.id.home_tab_item_linear);
        classify.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("分类", ((TextView) tabs.getChildAt(2).findViewById(R.id.home_teb_item_text)).getText().toString());
    }
}
