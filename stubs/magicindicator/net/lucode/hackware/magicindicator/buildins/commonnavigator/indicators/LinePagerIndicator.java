// Stand-in for the MagicIndicator library: a line under the navigator's selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * The line is as wide as the title's text; otherwise it spans the whole title.
     */
    public static final int MODE_WRAP_CONTENT = 1;
    private int mode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /**
     * Lies over the navigator's title row (its parent's first child) and draws under the
     * selected title, in that title's text colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ViewGroup row = (ViewGroup) ((ViewGroup) getParent()).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            View title = row.getChildAt(i);
            if (!title.isSelected() || !(title instanceof TextView)) continue;
            TextView text = (TextView) title;
            float width = title.getWidth();
            if (mode == MODE_WRAP_CONTENT) {
                width = Math.min(width, text.getPaint().measureText(text.getText().toString()));
            }
            float left = title.getLeft() + (title.getWidth() - width) / 2;
            float height = 3 * getResources().getDisplayMetrics().density;
            paint.setColor(text.getCurrentTextColor());
            canvas.drawRect(left, getHeight() - height, left + width, getHeight(), paint);
        }
    }
}
