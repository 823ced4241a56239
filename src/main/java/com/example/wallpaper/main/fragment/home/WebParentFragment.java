/*
 * Hosts three web pages in a NoScrollViewPager under a MagicIndicator title strip. finId fills a
 * title list and a WebChildFragment list in matching order, and each page receives an id and a URL
 * in its arguments. Tapping title i calls setCurrentItem(i), and ViewPagerHelper keeps the strip
 * in step with the pager. The visibility and action hooks are empty.
 */
package com.example.wallpaper.main.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.main.fragment.webview.WebChildFragment;
import com.example.wallpaper.main.ui.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class WebParentFragment extends MyFragment
{

    /**
     * Titles "1" to "3". Index i must match page i in myFragmentList, because title taps select
     * pages by that same index.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    private List<MyFragment> myFragmentList = new ArrayList<>();

    private NoScrollViewPager my_viewPager;

    @Override
    protected int setContentView(Bundle savedInstanceState)
    {
        return R.layout.fragment_web_parent;
    }

    /**
     * Nests the caller's bundle under "BUNDLE" in new arguments, so onCreate always sees non-null
     * arguments and assigns activity.
     */
    public static WebParentFragment newInstance(Bundle bundle)
    {
        WebParentFragment fragment = new WebParentFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes the host activity extends MyActivity; any other host throws
     * ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            activity = (MyActivity) getActivity();
        }
    }

    /**
     * Inner class that serves the prebuilt WebChildFragment instances by list position; its count
     * is the size of myFragmentList, which is three after finId.
     */
    public class MyFragmentPager extends FragmentPagerAdapter {

        public MyFragmentPager(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            return myFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return myFragmentList.size();
        }

    }

    /**
     * Appends to both lists without clearing them, so it must run only once per instance, or
     * titles and pages would repeat.
     */
    @Override
    protected void finId()
    {
        my_viewPager = findView(R.id.my_viewPager);
        // setNoScroll(true) is applied before any page is shown; title taps still switch pages
        // through setCurrentItem.
        my_viewPager.setNoScroll(true);

        //初始化数据
        mTitleDataList.add("1");
        mTitleDataList.add("2");
        mTitleDataList.add("3");

        Bundle args;

        // Each page gets its own Bundle. The second and third pages both carry id "1", so only
        // their URL and list position tell them apart.
        args = new Bundle();
        args.putString("id", "0");
        args.putString("URL", "https://www.anray.org/?ref.example");
        myFragmentList.add(WebChildFragment.newInstance(args));

        args = new Bundle();
        args.putString("id", "1");
        args.putString("URL", "https://airpano.org.cn/?ref.example");
        myFragmentList.add(WebChildFragment.newInstance(args));

        args = new Bundle();
        args.putString("id", "1");
        args.putString("URL", "https://233.fi/explore/trending");
        myFragmentList.add(WebChildFragment.newInstance(args));

        MagicIndicator magicIndicator = findView(R.id.magic_indicator);

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount() {
                // Returns the title count; the three titles match the three pages built above.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index)
            {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // The captured final index maps title i to page i.
                        my_viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The underline takes the width of the title text rather than the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, my_viewPager);

        my_viewPager.setAdapter(new MyFragmentPager(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // With three pages and a limit of 2, every page is within two steps of the current one
        // (from page 0, pages 1 and 2 are), so all three stay attached after first creation.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still resumes only the displayed page.
        my_viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void action() {

    }

}
