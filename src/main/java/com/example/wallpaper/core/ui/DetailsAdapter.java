/*
 * Backs a ViewPager with a fixed list of fragments and optional titles; the list supplies both the
 * page count and each page.
 */
package com.example.wallpaper.core.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.wallpaper.core.fragment.MyFragment;

import java.util.List;

/**
 * ViewPager 的页面适配器：每页一个 MyFragment，只有当前页 resume；标题数组可为空或比页面少。
 */
public class DetailsAdapter extends FragmentPagerAdapter {
    private final List<MyFragment> fragments;
    private final CharSequence[] titles;

    public DetailsAdapter(FragmentManager fm, List<MyFragment> fragments, CharSequence[] titles) {
        // With this behaviour only the visible page reaches the resumed state, and off-screen
        // pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages past the end of titles, or every page when titles is null, get a null title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
