/*
 * Shows a landscape wallpaper screen with two tabs, each a LandScapeListFragment, plus a search
 * entry. finId fills two parallel lists, tab titles and child fragments, then builds a
 * MagicIndicator tab strip from the titles and a ViewPager adapter from the fragments. It binds
 * the two so that swiping and tapping stay in step. action then wires the search icon and text to
 * SearchActivity. Both adapters read those lists by position, so their order and lengths must
 * match.
 */
package com.example.wallpaper.main.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.main.activity.home.SearchActivity;
import com.example.wallpaper.main.fragment.landscape.LandScapeListFragment;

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

public class LandScapeFragment extends MyFragment  implements View.OnClickListener {

    private ImageView iv_search;
    private TextView tv_search;
    private int skip = 0;

    /**
     * Wraps the caller's bundle under the key "BUNDLE" rather than using it as the arguments
     * directly, so getArguments is never null for instances made here.
     */
    public static LandScapeFragment newInstance(Bundle bundle) {
        LandScapeFragment fragment = new LandScapeFragment();
        Bundle b = new Bundle();
        b.putBundle("BUNDLE", bundle);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int setContentView(Bundle savedInstanceState) {
        return R.layout.fragment_landscape;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity reference is captured only when arguments exist; instances from newInstance
        // always have them, and finId needs activity for the CommonNavigator.
        if (getArguments() != null) {
            activity = (MyActivity) getActivity();
        }
    }

    @Override
    protected void finId() {
        iv_search = findView(R.id.iv_search);

        tv_search = findView(R.id.tv_search);
        my_viewPager = findView(R.id.my_viewPager);

        // Title index i names page i of myFragmentList, so the first title goes with the "hot"
        // fragment and the second with "new"; adding a tab means adding to both lists at the same
        // position.
        mTitleDataList.add("热门");
        mTitleDataList.add("最新");

        Bundle bundleHot = new Bundle();
        bundleHot.putString("id", "0");
        bundleHot.putString("order", "hot");
        myFragmentList.add(LandScapeListFragment.newInstance(bundleHot));
        Bundle bundleNew = new Bundle();
        bundleNew.putString("id", "1");
        bundleNew.putString("order", "new");

        myFragmentList.add(LandScapeListFragment.newInstance(bundleNew));

        MagicIndicator magicIndicator = findView(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode spreads the titles evenly across the strip width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView
                        .setText(mTitleDataList.get(index));

                colorTransitionPagerTitleView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a title jumps the pager to that page; the binding below
                                // then moves the indicator to match.
                                my_viewPager.setCurrentItem(index);
                            }
                        });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT sizes the underline to the title's text width rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, which drives
        // the gray-to-black color transition of the titles.
        ViewPagerHelper.bind(magicIndicator, my_viewPager);

        // With this behavior only the shown page reaches the resumed state and the other stays
        // started, so per-page work tied to onResume runs only when its tab is selected.
        my_viewPager.setAdapter(new MyFragmentPager(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));

        // A limit of 3 exceeds the two pages, so neither child fragment's view is destroyed when
        // switching tabs.
        my_viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void action() {
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setIntent(activity, SearchActivity.class, null, "FADE_FAST", 0);
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setIntent(activity, SearchActivity.class, null, "FADE_FAST", 0);

            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
    }

    /**
     * Initialized at declaration so finId can add to them and the adapters can read them without
     * null checks.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    private List<MyFragment> myFragmentList = new ArrayList<>();

    private ViewPager my_viewPager;

    /**
     * Returns the fragments already built in finId by position instead of creating new ones, and
     * takes the page count from the same list.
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

}
