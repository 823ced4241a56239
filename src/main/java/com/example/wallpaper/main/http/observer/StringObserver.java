package com.example.wallpaper.main.http.observer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Hands the body to onSuccess as a String. Transport errors and a failed read go to onFailure;
 * anything thrown by onSuccess is not caught here.
 */
public abstract class StringObserver implements Observer<ResponseBody> {

    public abstract void onSuccess(String response);

    public abstract void onFailure(Throwable e, String errorMsg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody body) {
        String response;
        try {
            response = body.string();
        } catch (IOException e) {
            onFailure(e, "数据读取失败：" + e.getMessage());
            return;
        }
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e, "网络请求失败：" + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
