package com.example.wallpaper.main.http.download;

import java.io.File;

/**
 * Download callbacks; they arrive on a background thread.
 */
public interface DownloadListener {

    void onFinish(File file);

    //整数百分比，最后一次为 100
    void onProgress(int progress);

    void onFailed(String message);
}
