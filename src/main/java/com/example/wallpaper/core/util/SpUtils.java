/*
 * Reads and writes strings and booleans in one private preferences file, opened through the given
 * context on each call.
 */
package com.example.wallpaper.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，所有键放在同一个文件里。
 */
public class SpUtils {
    private static final String NAME = "wallpaper";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once, so a read straight after sees the new value, but the disk
        // write happens in the background.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
