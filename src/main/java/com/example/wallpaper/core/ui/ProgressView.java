/*
 * Draws a bar filled from the left in the paint colour, its width a percentage of the view; each
 * setter triggers a redraw.
 */
package com.example.wallpaper.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度条：按 0..100 的进度从左画一条指定颜色的细条。
 */
public class ProgressView extends View {
    private final Paint paint = new Paint();
    private int progress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width is width × progress / 100, so 40 on a 500 px view fills 200 px. The value is used
        // as given, so callers keep it within 0..100.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
