/*
 * Collects the app version name and the device brand, model and OS release from Build. The version
 * is empty when the package lookup fails.
 */
package com.example.wallpaper.core.util;

import android.content.Context;
import android.os.Build;

/**
 * 上传用的手机信息：应用版本、品牌、型号、系统版本。
 */
public class SystemUtils {

    public static String getAppVersion(Context context) {
        return VersionUtil.getVerName(context);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
