/*
 * Static size helpers that read the current resources and display metrics.
 */
package com.example.wallpaper.core.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸工具：状态栏高度、dp 转 px、代码设置控件宽度。
 */
public class RulerTool {

    public static int getStateBarheight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimen is absent, so the height falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setDynamicViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view must already have layout params, for example from inflation into a parent.
        params.width = width;
        view.setLayoutParams(params);
    }
}
