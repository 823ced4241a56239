// Stand-in for the MagicIndicator library: makes the indicator follow a ViewPager's page changes.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    /**
     * Works before the pager has an adapter: the titles come from the navigator's own adapter.
     */
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(magicIndicator.navigator);
        magicIndicator.navigator.onPageSelected(viewPager.getCurrentItem());
    }
}
