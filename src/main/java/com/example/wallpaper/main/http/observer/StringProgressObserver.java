/*
 * Shows a modal progress dialog for the life of an Rx subscription. onSubscribe opens it, and
 * onError or onComplete closes it. Errors are then passed on to StringObserver's own handling.
 */
package com.example.wallpaper.main.http.observer;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * A StringObserver that shows a "加载中..." dialog from subscription until the request completes
 * or fails.
 */
public abstract class StringProgressObserver extends StringObserver {

    private final ProgressDialog dialog;

    public StringProgressObserver(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
    }

    @Override
    public void onSubscribe(Disposable d) {
        dialog.show();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        // The isShowing check lets dismiss run safely when the dialog was never shown or is
        // already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
