/*
 * Saves a web image to the device. donwloadImg fetches and decodes it on a new thread, and
 * saveFile writes it as a JPEG in the public Pictures directory. The media scanner is then told
 * about the file so gallery apps can list it, and a toast reports success or failure.
 */
package com.example.wallpaper.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.example.wallpaper.core.ui.MyToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片保存：下载在子线程进行，图片写入公共 Pictures 目录并通知媒体库。
 */
public class DonwloadSaveImg {

    public static void donwloadImg(Context context, final String url) {
        // The thread gets the application context, so the background work does not keep the
        // caller's activity referenced.
        final Context app = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream is = new URL(url).openStream();
                    // If the data cannot be decoded the bitmap is null, saveFile then throws, and
                    // the failure toast is shown.
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    saveFile(bitmap, app);
                    MyToast.setToast("保存成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.setToast("保存失败");
                }
            }
        }.start();
    }

    public static void saveFile(Bitmap bitmap, Context context) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond time in the name keeps successive saves apart.
        File file = new File(dir, "bizhiwu" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            // Closed in finally, so the file handle is released even if compress or flush throws.
            out.close();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
