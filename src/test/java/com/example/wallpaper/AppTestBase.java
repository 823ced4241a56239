package com.example.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.main.WebActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.StubServers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub servers: screens are launched as the app
 * launches them (bundle under INTENT_KEY), and waits loop the paused main looper until the
 * replies of the stub servers have been delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    /** Idles the main looper until the condition holds, failing after 20 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts a screen with its bundle under INTENT_KEY, as MyActivity.setIntent does. */
    public static <T extends Activity> T launch(Class<T> cls, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bundle != null) intent.putExtra("INTENT_KEY", bundle);
        return launch(cls, intent);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next activity the app started, or fails. */
    public static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no activity was started");
        return intent;
    }

    /** Hosts a fragment that no screen hosts over a web page screen (a MyActivity). */
    public static <T extends Fragment> T host(T fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://app.bizhi.local/invite");
        launch(WebActivity.class, bundle).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static int itemCount(View recycler) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) recycler).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Lays the list out on a phone-sized screen so that its rows are bound. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
