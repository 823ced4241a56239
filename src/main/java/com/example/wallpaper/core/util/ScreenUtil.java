package com.example.wallpaper.core.util;

import com.example.wallpaper.main.MyApplication;

/**
 * 不需要传 Context 的 dp 转 px（用应用 Context）。
 */
public class ScreenUtil {

    public static int dip2px(float dp) {
        return RulerTool.dip2px(MyApplication.getAppContext(), dp);
    }
}
