package com.example.wallpaper.main.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.wallpaper.R;

/**
 * Confirm dialog with a title and 取消/确定; the caller attaches the button listeners. The boolean
 * says whether back or a tap outside may close it.
 */
public class ClearAppDialog {
    public TextView tv_cancel_dialog, tv_confirm_dialog;
    private TextView tv_title_dialog;
    private AlertDialog dialog;

    public ClearAppDialog(Context context, boolean cancelable) {
        View view = View.inflate(context, R.layout.dialog_clear_app, null);
        tv_title_dialog = view.findViewById(R.id.tv_title_dialog);
        tv_cancel_dialog = view.findViewById(R.id.tv_cancel_dialog);
        tv_confirm_dialog = view.findViewById(R.id.tv_confirm_dialog);
        dialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create();
    }

    public void setTitle(String title) {
        tv_title_dialog.setText(title);
    }

    public void showDialog() {
        dialog.show();
    }

    public void cancelDialog() {
        dialog.dismiss();
    }
}
