/*
 * Shows a two-button prompt asking the user to log in. 去登录 starts LoginActivity through the
 * hosting MyActivity's setIntent with no bundle. 取消 has no listener, so it only closes the dialog.
 */
package com.example.wallpaper.main.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.main.activity.mine.LoginActivity;

/**
 * Tells a user whose code has no username yet to log in and bind one.
 */
public class BindUserDialog {
    private MyActivity activity;

    public BindUserDialog(MyActivity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity).setTitle("绑定账号").setMessage("你的用户码还没有绑定用户名，登录后即可绑定")
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the activity given to the constructor, not the dialog's context, to
                        // start the login screen.
                        activity.setIntent(activity, LoginActivity.class, null, 0);
                    }
                }).setNegativeButton("取消", null).show();
    }
}
