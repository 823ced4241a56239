/*
 * Holds the permission list that callers pass to the permission checks.
 */
package com.example.wallpaper.core.power;

import android.Manifest;

/**
 * 保存图片需要的权限。
 */
public class Management {
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
