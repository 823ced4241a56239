/*
 * Shows a web page. finId binds the title and back views. action sets the title, wires the back
 * button and puts a WebChildFragment, built from the starting bundle, into fl_content.
 */
package com.example.wallpaper.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.web.X5WebView;
import com.example.wallpaper.main.fragment.webview.WebChildFragment;

/**
 * Web page screen: a WebChildFragment shows the "URL" of the bundle this screen was started with.
 */
public class WebActivity extends MyActivity {
    ImageView back_image;
    TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void finId() {
        back_image = findView(R.id.back_image);
        title_text = findView(R.id.title_text);
    }

    @Override
    protected void action() {
        title_text.setText("网页");
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // replace swaps out whatever fragment already sits in fl_content, so the container holds a
        // single page fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, WebChildFragment.newInstance(getIn())).commit();
    }

    /**
     * 返回键先在网页历史里后退，没有可退的页面才关闭。
     */
    @Override
    public void onBackPressed() {
        // The web view lives inside the fragment, so it is looked up by id when back is pressed.
        // It can be null if the fragment's view does not exist yet.
        X5WebView x5web_view = findViewById(R.id.x5web_view);
        if (x5web_view != null && x5web_view.canGoBack()) {
            x5web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
