/*
 * An X5 WebView that applies the same settings in both constructors, so views built in code or
 * from XML behave alike.
 */
package com.example.wallpaper.core.web;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView：创建时打开 JavaScript、DOM 存储、多窗口和自适应屏幕。
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript may open windows, and multiple windows are declared supported, so
        // window-opening calls reach the client.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode honours a page's viewport meta tag and zooms
        // other pages out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
