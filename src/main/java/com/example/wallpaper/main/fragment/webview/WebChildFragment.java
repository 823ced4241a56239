/*
 * Shows a web page or an inline HTML string in an X5WebView, with its title set in the host
 * activity's title bar. DistinguishUrlAndHtml reads the inherited bundle. When HTML is true, URL
 * holds markup that is loaded directly and TITLE is posted to the title bar through mHandler.
 * Otherwise setWebView installs progress, error, download and new-window handling and then loads
 * the address. Both the refresh text and action run this choice. Back presses reach the page
 * history through the key listener and through EventBus: a code 111 event is answered with a code
 * 112 event carrying whether the page went back.
 */
package com.example.wallpaper.main.fragment.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.ui.ProgressView;
import com.example.wallpaper.core.util.AccountValidatorUtil;
import com.example.wallpaper.core.web.X5WebView;
import com.example.wallpaper.main.util.MessageEvent;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebChildFragment extends MyFragment {
    private X5WebView webView;
    private ImageView back_image;
    private TextView title_text, refresh_text;
    private FrameLayout network_error_frame;
    /**
     * Thin loading bar whose colour is set in finId and whose value follows the page progress.
     */
    ProgressView web_progress_view;
    /**
     * Kept so the same listener can be removed again before a new one is added and when the
     * fragment is destroyed.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener;

    /**
     * Title waiting to be shown; it is written just before message 0 is sent and read by the
     * delayed runnable.
     */
    private String title = null;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled: the title text is set 100 ms later, reading title at that
            // moment, so a title written before the delay ends is the one shown.
            switch (msg.what) {
                case 0:
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            title_text.setText(title);
                        }
                    }, 100);
                    break;
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bundle arguments stored under the "BUNDLE" key.
     * @return A new instance of fragment WebChildFragment.
     */
    public static WebChildFragment newInstance(Bundle bundle) {
        WebChildFragment fragment = new WebChildFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.activity = (MyActivity) getActivity();
        }
        // Registered in onCreate and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the last layout listener added by setWebView, so the activity's decor view no
        // longer calls into this fragment.
        getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(onLayoutChangeListener);
    }

    @Override
    protected void finId() {
        webView = findView(R.id.x5web_view);
        network_error_frame = findView(R.id.network_error_frame);
        web_progress_view = findView(R.id.web_progress_view);
        refresh_text = findView(R.id.refresh_text);
        // The title bar belongs to the host screen.
        title_text = activity.findView(R.id.title_text);
        web_progress_view.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    @Override
    protected void action() {
        // The window resizes when the keyboard shows, and the keyboard stays hidden when the
        // screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The first load happens here, and tapping the refresh text on the error frame repeats the
        // same choice.
        DistinguishUrlAndHtml();
        refresh_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistinguishUrlAndHtml();
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down event is handled; when there is no history, false lets the
                // back key reach the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && webView.canGoBack()) {
                        webView.goBack();// 返回前一个页面
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 判断是URL还是HTML来显示
     */
    void DistinguishUrlAndHtml() {
        // Each attempt starts by showing the web view and hiding the error frame, so a refresh
        // after an error clears the error state.
        webView.setVisibility(View.VISIBLE);
        network_error_frame.setVisibility(View.GONE);
        // With no URL in the bundle nothing is loaded and only the error frame is shown.
        if (bundle.getString("URL") != null) {
            if (bundle.getBoolean("HTML")) {
                Message msg = new Message();
                msg.what = 0;
                title = bundle.getString("TITLE");
                mHandler.sendMessage(msg);
                // In HTML mode the URL value is the markup itself, loaded with no base URL;
                // setWebView is not called, so the progress, error and download handling it
                // installs is absent in this mode.
                webView.loadDataWithBaseURL(null, bundle.getString("URL"), "text/html", "UTF-8", null);
            } else {
                // In URL mode the title is not set by this code, and the address is normalised by
                // isUrl first.
                setWebView(isUrl(bundle.getString("URL")));
            }
        } else {
            webView.setVisibility(View.GONE);
            network_error_frame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three validator checks read the bundle's URL, not the parameter; here they are the same
     * value, because the only caller passes that URL in.
     */
    String isUrl(String url) {
        if (!AccountValidatorUtil.isUrl(bundle.getString("URL")) && !AccountValidatorUtil.isUrlSpecial(bundle.getString("URL")) && !AccountValidatorUtil.isUrlPcre(bundle.getString("URL"))) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Installs the chrome, download and view clients, then loads the page. It runs again on every
     * refresh tap, replacing the earlier clients and the layout listener on the decor view.
     */
    void setWebView(String url) {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // At 100% the bar is hidden; a later page load shows it again.
                if (i == 100) {
                    web_progress_view.setVisibility(View.GONE);
                } else {
                    web_progress_view.setVisibility(View.VISIBLE);
                    web_progress_view.setProgress(i);
                }
                super.onProgressChanged(webView, i);
            }

            // The file chooser hooks only write a log line and never pass a choice to the
            // callbacks.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.i("test", "openFileChooser 1");
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                Log.i("test", "openFileChooser 2");
            }

            // For Android  > 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                Log.i("test", "openFileChooser 3");
            }

            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());

                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {   //在WebView中打开新网页
                // For a page that asks for a new window, a child X5WebView is created inside the
                // current view and handed back through the transport message, so the page gets a
                // window object.
                X5WebView newWebView = new X5WebView(getActivity());
                view.addView(newWebView);
                WebView.WebViewTransport webViewTransport = (WebView.WebViewTransport) resultMsg.obj;
                webViewTransport.setWebView(newWebView);
                resultMsg.sendToTarget();
                // Links loaded in the child view are sent to an external app through an
                // ACTION_VIEW intent, with a toast when no app can open them.
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            MyToast.setToast("无法打开此链接");
                        }
                        return false;
                    }
                });
                return true;
            }
        });
        // 隐藏文字为“QQ浏览器”的视图
        getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(onLayoutChangeListener);
        // Runs on every layout pass of the decor view and hides only the first view whose text
        // matches the label, if one exists.
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ArrayList<View> views = new ArrayList<>();
                getActivity().getWindow().getDecorView().findViewsWithText(views, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);

                if (views.size() > 0) {
                    views.get(0).setVisibility(View.GONE);
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // Downloads are not handled in the page; the link goes to a browsable ACTION_VIEW
                // intent, and a toast appears when no activity can take it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(s));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MyToast.setToast("无法打开此链接");
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the web view is hidden and the error frame with 刷新 is shown.
                view.setVisibility(View.GONE);
                network_error_frame.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false lets the web view load every link itself rather than opening
                // another app.
                return false;
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                super.doUpdateVisitedHistory(webView, s, b);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
                super.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
            }
        });
        webView.loadUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        // Only code 111 is answered, and only by a visible instance, so hidden web fragments do
        // not reply.
        if (messageEvent.getCode() == 111) {
            if (isVisible) {
                // The reply with code 112 carries onBackPressed's result: true when the page went
                // back in its history, false when nothing was left to go back to.
                EventBus.getDefault().post(new MessageEvent(112, onBackPressed()));
            }
        }
    }

    /**
     * Called when the fragment receives onBackPressed message
     *
     * @return boolean Return true if the message consumed by the selectedFragment, false when
     * there is no web history to go back to
     */
    public boolean onBackPressed() {
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        Log.e("MessageEvent", "webView.goBack()");
        return true;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected int setContentView(Bundle savedInstanceState) {
        return R.layout.fragment_web_child;
    }
}
