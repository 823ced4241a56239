/*
 * Downloads a URL with a new Retrofit instance and writes the body to a file on an io thread,
 * reporting progress and completion to the listener. Request errors reach onFailed through the
 * error consumer, as does any exception thrown while saving, since RxJava routes an onNext throw
 * there.
 */
package com.example.wallpaper.main.http.download;

import com.example.wallpaper.main.http.ApiService;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Streams a file to disk on an io thread. Progress is reported in whole percents, each once,
 * ending at 100 (also when the length is unknown), then onFinish.
 */
public class DownloadUtil {

    private static final DownloadUtil instance = new DownloadUtil();

    public static DownloadUtil getInstance() {
        return instance;
    }

    //url 相对 baseUrl；绝对地址经 @Url 原样使用
    public void downloadFile(String baseUrl, String url, String filePath, DownloadListener listener) {
        // A new Retrofit is built per call because the base URL differs per download. No converter
        // is added, and Retrofit's built-in one handles a raw ResponseBody.
        new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiService.class)
                .download(null, url)
                .subscribeOn(Schedulers.io())
                .subscribe(body -> save(body, new File(filePath), listener),
                        e -> listener.onFailed("下载失败：" + e.getMessage()));
    }

    private void save(ResponseBody body, File file, DownloadListener listener) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // contentLength is -1 when the server sends no length, and every percentage inside the
        // loop is then 0.
        long total = body.contentLength(), sum = 0;
        int last = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                sum += n;
                // Multiplying before dividing keeps precision: 4,096 of 10,000 bytes gives 40. p <
                // 100 saves 100 for the single call after the loop, and p > last reports each
                // percent at most once, skipping any it jumps over.
                int p = total > 0 ? (int) (sum * 100 / total) : 0;
                if (p > last && p < 100) {
                    listener.onProgress(last = p);
                }
            }
        }
        // Runs after both streams have closed, so the file is complete by the time onFinish sees
        // it.
        listener.onProgress(100);
        listener.onFinish(file);
    }
}
