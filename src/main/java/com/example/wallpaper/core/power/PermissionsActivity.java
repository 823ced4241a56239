/*
 * Runs a permission request in a screen of its own and reports the outcome as a result code. The
 * caller puts the permission list in the intent. onResume then finishes at once with 0 when
 * nothing is missing, or else asks for the missing permissions. onRequestPermissionsResult
 * finishes with 0 only when every answer is granted, and with 1 otherwise.
 */
package com.example.wallpaper.core.power;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求页（无布局）：请求缺少的权限，全部授予返回 0，被拒绝返回 1。
 */
public class PermissionsActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Set once a request is in flight. onResume runs again when the system dialog closes, and this
     * flag stops a second request from starting then.
     */
    private boolean requesting;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (requesting) return;
        List<String> missing = new ArrayList<>();
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            setResult(0);
            finish();
        } else {
            requesting = true;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty result array, which the system gives when the request is
        // interrupted, so that case reports 1.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        setResult(granted ? 0 : 1);
        finish();
    }
}
