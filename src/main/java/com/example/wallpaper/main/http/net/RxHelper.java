package com.example.wallpaper.main.http.net;

import android.content.Context;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

/**
 * Requests run on the io scheduler and deliver on the main thread, disposed when the screen is
 * destroyed. Non-generic on purpose: an explicit type argument such as {@code RxHelper.<String>} is
 * ignored.
 */
public class RxHelper {

    //Context 是 RxAppCompatActivity 时绑定其生命周期，否则不绑定
    public static ObservableTransformer<ResponseBody, ResponseBody> observableIO2Main(final Context context) {
        return upstream -> {
            upstream = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            return context instanceof RxAppCompatActivity
                    ? upstream.compose(((RxAppCompatActivity) context).<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                    : upstream;
        };
    }

    public static ObservableTransformer<ResponseBody, ResponseBody> observableIO2Main(final RxFragment fragment) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<ResponseBody>bindUntilEvent(FragmentEvent.DESTROY));
    }
}
