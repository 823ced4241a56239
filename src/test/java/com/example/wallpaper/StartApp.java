package com.example.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.main.activity.home.HomeActivity;
import com.example.wallpaper.main.activity.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn -q test -Dtest=StartApp): does the host's part under Robolectric. It starts
 * the stub servers, launches the app by its launcher intent, follows StartActivity to HomeActivity,
 * waits for the first 推荐 page and saves a picture of the home screen to target/screens/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.wallpaper");
        Robolectric.buildActivity(StartActivity.class, launcher).setup();
        Activity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().visible().get();
        View decor = home.getWindow().getDecorView();
        waitFor("the first 推荐 page", () -> {
            // lets frames run, so that every bound row gets its size and Glide loads into it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView grid = firstGrid(decor);
            if (grid == null || grid.getChildCount() < 2) return false;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView image = grid.getChildAt(i).findViewById(R.id.iv_img);
                if (image != null && image.getDrawable() == null) return false;
            }
            return true;
        });
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/home.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen saved to " + file.getAbsolutePath());
    }

    private static RecyclerView firstGrid(View view) {
        if (view instanceof RecyclerView && view.isShown() && view.getId() == R.id.my_recyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstGrid(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
