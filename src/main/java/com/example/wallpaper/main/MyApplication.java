/*
 * Holds process-wide state in static fields: the app context, one shared Gson, screen metrics,
 * url, phone and the isAdult text. Other classes read these fields directly. They only hold real
 * values after onCreate and after whichever code writes them has run.
 */
package com.example.wallpaper.main;

import android.app.Application;
import android.content.Context;

import com.example.wallpaper.core.util.SpUtils;
import com.google.gson.Gson;

/**
 * 应用入口：保存全局状态（屏幕信息、版本接口给的地址和客服电话、isAdult）和应用 Context。
 * isAdult 在启动时按保存的 my_switch 取 "true" 或 "false"。
 */
public class MyApplication extends Application {

    /**
     * The application context lives as long as the process, so keeping it static does not hold an
     * activity.
     */
    private static Context context;
    private static final Gson gson = new Gson();
    public static PhoneInfo phoneInfo = new PhoneInfo();
    public static String url;
    public static String phone = "暂无";
    public static String isAdult = "false";

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Turns the saved boolean into the text "true" or "false", with "false" when nothing was
        // ever saved.
        isAdult = SpUtils.getBoolean(this, "my_switch", false) ? "true" : "false";
    }

    public static Context getAppContext() {
        return context;
    }

    public static Gson getMyGson() {
        return gson;
    }

    /**
     * 屏幕宽高和状态栏高度（像素），HomeActivity 启动时写入
     */
    public static class PhoneInfo {
        /**
         * Screen sizes are in pixels; state_bar_height has a setter only.
         */
        private int screen_width, screen_height, state_bar_height;

        public int getScreen_width() {
            return screen_width;
        }

        public void setScreen_width(int screen_width) {
            this.screen_width = screen_width;
        }

        public int getScreen_height() {
            return screen_height;
        }

        public void setScreen_height(int screen_height) {
            this.screen_height = screen_height;
        }

        public void setState_bar_height(int state_bar_height) {
            this.state_bar_height = state_bar_height;
        }
    }
}
