/*
 * Loads a URL into an ImageView through Glide with no transformation, adding the placeholder and
 * error drawables only when their resource ids are positive.
 */
package com.example.wallpaper.core.http;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载网络图片；placeholder、error 为 0 或 -1 时不设置。不做裁剪变换，显示方式由
 * ImageView 自己的 scaleType 决定。
 */
public class MyImageLoader {

    public static void ImageLoaderShow(String url, ImageView imageView, int placeholder, int error) {
        RequestOptions options = new RequestOptions().dontTransform();
        if (placeholder > 0) options = options.placeholder(placeholder);
        if (error > 0) options = options.error(error);
        // Glide.with(imageView) ties the request to the lifetime of the view's host.
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }
}
