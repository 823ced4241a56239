/*
 * Reads this package's own PackageInfo and returns its version code or name. It falls back to 0 or
 * an empty string when the lookup throws.
 */
package com.example.wallpaper.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 已安装版本的版本号和版本名。
 */
public class VersionUtil {

    /**
     * Flag 0 asks for no extra sections, since only the basic version fields are read.
     */
    private static PackageInfo info(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVerCode(Context context) {
        try {
            return info(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The trace is printed and the fallback value is returned, so callers never see the
            // exception.
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return info(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
