/*
 * Calls RequestUtils' PUT, DELETE and upload helpers against the stub's demo endpoints and checks
 * the JSON each reply body carries. Reply, an RxJava Observer, stores the body string or the
 * error, and await returns once either is set. The helpers that take an RxFragment get the one
 * hosted by a WallpaperListActivity launched with fixed extras. The V2 and V3 uploads are called
 * on a new RequestUtils with file Uris.
 */
package com.example.wallpaper;

import android.net.Uri;
import android.os.Bundle;

import com.example.wallpaper.main.activity.category.WallpaperListActivity;
import com.example.wallpaper.main.http.RequestUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RequestUtils' put, delete and image uploads against the demo endpoints of the stub. */
public class RequestUtilsTest extends AppTestBase {

    /** Keeps the reply body or the error. */
    static class Reply implements Observer<ResponseBody> {
        /**
         * volatile so values set in the callbacks are visible to the test thread that polls them.
         */
        volatile String body;
        volatile Throwable error;

        public void onSubscribe(Disposable d) {
        }

        public void onNext(ResponseBody b) {
            try {
                // string() reads the whole body; a read failure is stored as the error so await
                // still ends.
                body = b.string();
            } catch (IOException e) {
                error = e;
            }
        }

        public void onError(Throwable e) {
            error = e;
        }

        public void onComplete() {
        }

        /**
         * Returns this so a call can chain straight into reading body or error.
         */
        Reply await() {
            waitFor("reply", () -> body != null || error != null);
            return this;
        }
    }

    /**
     * Opens the list screen with id none and type 2; its fragment in fl_content is the lifecycle
     * owner passed to the helpers.
     */
    static WallpaperListActivity screen() {
        Bundle b = new Bundle();
        b.putString("id", "none");
        b.putInt("type", 2);
        return launch(WallpaperListActivity.class, b);
    }

    /**
     * Writes size zero bytes under the given name in a new temporary directory, so the stub can
     * echo back the exact filename and size.
     */
    static File image(String name, int size) throws IOException {
        File f = new File(Files.createTempDirectory("up").toFile(), name);
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    @Test
    public void putAndDeleteReachTheServerWithTheToken() {
        RxFragment f = (RxFragment) screen().getSupportFragmentManager().findFragmentById(R.id.fl_content);
        Reply put = new Reply();
        RequestUtils.putDemo(f, "token-22", put);
        // The body is passed as the assertion message so a failure shows what the server sent.
        assertTrue(put.await().body, put.body.contains("\"nickname\":\"厦门\""));

        Reply delete = new Reply();
        RequestUtils.deleteDemo(f, "token-22", delete);
        assertTrue(delete.await().body, delete.body.contains("\"msg\":\"已取消关注\",\"data\":{\"id\":1}"));
        // Without a token the request goes out without Authorization and is refused.
        Reply anonymous = new Reply();
        RequestUtils.deleteDemo(f, null, anonymous);
        // The refusal arrives through onError as a Retrofit HttpException carrying status 401.
        assertEquals(401, ((HttpException) anonymous.await().error).code());
    }

    @Test
    public void uploadsSendEachFileWholeUnderItsName() throws Exception {
        WallpaperListActivity a = screen();
        RxFragment f = (RxFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // The sizes 3000 and 70000 tell the two parts apart in the echoed reply.
        File one = image("one.png", 3000), two = image("two.jpg", 70000);
        Reply plain = new Reply(), progress = new Reply(), many = new Reply();
        RequestUtils.upImagView(f, "token-22", one.getPath(), plain);
        assertTrue(plain.await().body, plain.body.contains("[{\"name\":\"file\",\"filename\":\"one.png\",\"size\":3000}]"));
        RequestUtils.upImagViewPr(f, "token-22", two.getPath(), progress);
        assertTrue(progress.await().body, progress.body.contains("[{\"name\":\"file\",\"filename\":\"two.jpg\",\"size\":70000}]"));
        // upLoadImg takes the activity and a list, and the reply must list both files in that
        // order under the part name file.
        RequestUtils.upLoadImg(a, "token-22", Arrays.asList(one, two), many);
        assertTrue(many.await().body, many.body.contains("[{\"name\":\"file\",\"filename\":\"one.png\",\"size\":3000},"
                + "{\"name\":\"file\",\"filename\":\"two.jpg\",\"size\":70000}]"));
        // templates 2 and 3 name the parts file0, file1, ...
        List<Uri> uris = Arrays.asList(Uri.fromFile(one), Uri.fromFile(two));
        Reply v2 = new Reply(), v3 = new Reply();
        new RequestUtils().upImagViewV2(uris, v2);
        // Only each part's presence is checked for V2; V3 also checks their order.
        assertTrue(v2.await().body, v2.body.contains("{\"name\":\"file0\",\"filename\":\"one.png\",\"size\":3000}")
                && v2.body.contains("{\"name\":\"file1\",\"filename\":\"two.jpg\",\"size\":70000}"));
        new RequestUtils().upImagViewV3(uris, v3);
        assertTrue(v3.await().body, v3.body.contains("[{\"name\":\"file0\",\"filename\":\"one.png\",\"size\":3000},"
                + "{\"name\":\"file1\",\"filename\":\"two.jpg\",\"size\":70000}]"));
    }
}
