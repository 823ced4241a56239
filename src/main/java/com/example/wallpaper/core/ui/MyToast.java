/*
 * Shows a toast from any thread by wrapping the work in a Runnable. The Runnable runs directly on
 * the main thread and is posted to a main-looper Handler from any other thread.
 */
package com.example.wallpaper.core.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.wallpaper.main.MyApplication;

/**
 * 全局 Toast，用应用 Context；任意线程可调用，子线程的调用切到主线程显示。
 */
public class MyToast {

    public static void setToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void setLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The application context lets callers with no activity show toasts; it depends on
                // MyApplication.onCreate having already run.
                Toast.makeText(MyApplication.getAppContext(), text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
