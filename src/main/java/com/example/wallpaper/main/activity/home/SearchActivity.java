/*
 * Shows a search screen with two tabbed result pages and sends each typed query to both of them.
 * finId fills a title list and a fragment list index by index. It builds a title strip whose taps
 * and highlight follow the ViewPager, and it hands the fragments to a FragmentPagerAdapter. action
 * needs the views and fragments that finId set, so finId must run first. In action, the keyboard
 * search key and the search button share one check: a non-empty query goes to the fragment at
 * index 1 through getSearchAll and to the fragment at index 0 through getSearchVertical, and then
 * the keyboard is hidden.
 */
package com.example.wallpaper.main.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.AppKeyBoardMgr;
import com.example.wallpaper.main.fragment.home.SearchFragment;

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

public class SearchActivity extends MyActivity {
    private EditText et_key;
    private TextView tv_search;
    private ViewPager my_viewPager;
    private int skip = 0;
    /**
     * Tab titles, kept index-aligned with myFragmentList: title n labels fragment n, and the
     * adapters read both lists by the same position.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    /**
     * Fragments created once in finId; the pager adapter may replace an entry with the instance
     * the fragment manager restored, and the search handlers cast entries 0 and 1 to
     * SearchFragment.
     */
    private List<MyFragment> myFragmentList = new ArrayList<>();
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AnimationEvent(this);
    }

    @Override
    protected void finId() {
        et_key = findViewById(R.id.et_key);
        // Requests the soft keyboard for the query field as soon as the field is found, so the
        // user can type right away.
        showInputMethod(this,et_key);
        tv_search = findViewById(R.id.tv_search);
        my_viewPager = findViewById(R.id.my_viewPager);
        mTitleDataList.add("竖屏壁纸");
        mTitleDataList.add("全部");
        // First tab's arguments: key "hot" with type 1, passed to the fragment that later receives
        // getSearchVertical.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("key", "hot");
        bundle.putInt("type", 1);
        myFragmentList.add(SearchFragment.newInstance(bundle));
        // Second tab's arguments: key "new" with type 0, passed to the fragment that later
        // receives getSearchAll.
        Bundle bundle2 = new Bundle();
        bundle2.putString("id", id);
        bundle2.putString("key", "new");
        bundle2.putInt("type", 0);
        myFragmentList.add(SearchFragment.newInstance(bundle2));
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the strip's width instead of scrolling, which suits
        // the two fixed tabs.
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The strip shows one title per entry in mTitleDataList, here two.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour blends from gray to black as the pager scrolls toward this
                // title's page.
                ColorTransitionPagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setNormalColor(Color.GRAY);
                commonPagerTitleView.setSelectedColor(Color.BLACK);
                commonPagerTitleView.setText(mTitleDataList.get(index));
                // index is captured as final, so tapping a title always selects the page at that
                // same position.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        my_viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode makes the underline as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip, so swipes move the
        // highlight and the underline.
        ViewPagerHelper.bind(magicIndicator, my_viewPager);
        // With this behavior only the visible fragment reaches the resumed state, and the other
        // tab stays started.
        MyFragmentPager myFragmentPager = new MyFragmentPager(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        my_viewPager.setAdapter(myFragmentPager);
    }

    /**
     * Serves the pre-built fragments by position; its count comes from myFragmentList, which finId
     * has filled before the adapter is set.
     */
    public class MyFragmentPager extends FragmentPagerAdapter {
        public MyFragmentPager(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when the fragment manager holds none for
            // that position, such as on first display.
            return myFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return myFragmentList.size();
        }

        /**
         * After the screen is re-created the pager shows the fragments the manager restored, so the
         * list is pointed at them and searches reach the tabs on screen.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            myFragmentList.set(position, (MyFragment) fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Delegates to FragmentPagerAdapter, which detaches the fragment rather than removing
            // it, so its list entry stays valid.
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The default result keeps each page where it is, so notifyDataSetChanged never
            // rebuilds the tabs.
            return super.getItemPosition(object);
        }
    }

    @Override
    protected void action() {
        et_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and any other action id falls
                // through unchanged.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Whitespace-only text is not empty, so it is still sent to both tabs.
                        if (!TextUtils.isEmpty(et_key.getText().toString())) {
                            ((SearchFragment) myFragmentList.get(1)).getSearchAll(et_key.getText().toString(), true);
                            ((SearchFragment) myFragmentList.get(0)).getSearchVertical(et_key.getText().toString(), true);
                            // The keyboard is hidden only after both tabs have been given the
                            // query.
                            AppKeyBoardMgr.hideInputMethod(getContext());
                        } else {
                            // An empty field shows a toast and leaves both tabs as they were.
                            MyToast.setToast("逗我呢");
                        }
                        break;
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the keyboard path: non-empty text searches both tabs and hides the
                // keyboard, and empty text only shows the toast.
                if (!TextUtils.isEmpty(et_key.getText().toString())) {
                    ((SearchFragment) myFragmentList.get(1)).getSearchAll(et_key.getText().toString(), true);
                    ((SearchFragment) myFragmentList.get(0)).getSearchVertical(et_key.getText().toString(), true);
                    AppKeyBoardMgr.hideInputMethod(getContext());
                } else {
                    MyToast.setToast("逗我呢");
                }
            }
        });
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
