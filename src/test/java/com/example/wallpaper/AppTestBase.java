package com.example.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.WebActivity;
import com.example.wallpaper.main.http.ApiService;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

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

    /** Errors that RxJava could hand to no one, such as one thrown in onSuccess: on a device the app crashes. */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.start();
    }

    @Before
    public void catchCrashes() {
        crashes.clear();
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void noCrash() {
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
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

    /**
     * Points RetrofitUtils' service at a local server that answers every request with body
     * (HTTP 500 while body is null) and keeps each request's path and query; close() points the
     * service back.
     */
    public static class Reroute implements AutoCloseable {
        public volatile String body;
        public final List<String> requests = new CopyOnWriteArrayList<>();
        private final HttpServer server;
        private final ApiService[] services;
        private final int which;
        private final ApiService old;

        public Reroute(int which, String body) throws Exception {
            this.which = which;
            this.body = body;
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String reply = this.body;
                byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(reply == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
                requests.add(ex.getRequestURI().toString());
            });
            server.start();
            Field field = RetrofitUtils.class.getDeclaredField("services");
            field.setAccessible(true);
            services = (ApiService[]) field.get(null);
            old = services[which];
            services[which] = new Retrofit.Builder()
                    .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(MyApplication.getMyGson()))
                    .build().create(ApiService.class);
        }

        /** Waits until n requests have been answered and their replies delivered. */
        public void await(int n) {
            waitFor(n + " requests", () -> requests.size() >= n);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override
        public void close() {
            services[which] = old;
            server.stop(0);
        }
    }
}
