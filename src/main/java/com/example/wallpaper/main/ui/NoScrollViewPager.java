package com.example.wallpaper.main.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.example.wallpaper.core.ui.MyViewPager;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class NoScrollViewPager extends MyViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        setScanScroll(!noScroll);
    }
}
