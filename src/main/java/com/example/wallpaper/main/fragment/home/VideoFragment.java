/*
 * Hosts a two-tab pager: a MagicIndicator title strip sits above a ViewPager whose pages are
 * created once in finId. Two parallel lists, mTitleDataList and myFragmentList, feed the strip and
 * the pager adapter, so the title at index i labels page i. Tapping a title moves the pager, and
 * ViewPagerHelper feeds pager scrolls back to the strip. initData fetches classification JSON and
 * parses it when the response code is "0". The visibility, action and click hooks have empty
 * bodies.
 */
package com.example.wallpaper.main.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.fragment.video.VideoLandScapeClassifyFragment;
import com.example.wallpaper.main.fragment.video.VideoWallpaperFragment;
import com.example.wallpaper.main.http.model.ClassifyBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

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

//分类 托管fragment
public class VideoFragment extends MyFragment implements View.OnClickListener
{

    /**
     * Tab titles. Index i labels page i of myFragmentList, so both lists must be filled in the
     * same order and to the same length.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    /**
     * Pages handed out by MyFragmentPager.getItem. Each instance is built once in finId and
     * returned again for its position rather than recreated.
     */
    private List<MyFragment> myFragmentList = new ArrayList<>();

    private ViewPager my_viewPager;

    @Override
    protected int setContentView(Bundle savedInstanceState)
    {
        return R.layout.fragment_classify;
    }

    /**
     * Wraps the caller's bundle under the key "BUNDLE" inside a fresh arguments bundle. Instances
     * made here therefore always have non-null arguments, so onCreate assigns activity.
     */
    public static VideoFragment newInstance(Bundle bundle)
    {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes the host activity extends MyActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            activity = (MyActivity) getActivity();
        }
    }

    /**
     * Builds the two pages and the title strip, then attaches the adapter. It appends to the lists
     * without clearing them, so it must run only once per instance or titles and pages would be
     * duplicated.
     */
    @Override
    protected void finId()
    {
        my_viewPager = findView(R.id.my_viewPager);

        //初始化数据
        mTitleDataList.add("热门");
        mTitleDataList.add("分类");

        Bundle args;

        // Page 0 gets id "0" and order "new"; page 1 gets id "1" and order "hot". Each page gets
        // its own Bundle, and the values are only passed through to the child fragments.
        args = new Bundle();
        args.putString("id", "0");
        args.putString("order", "new");
        myFragmentList.add(VideoWallpaperFragment.newInstance(args));

        args = new Bundle();
        args.putString("id", "1");
        args.putString("order", "hot");
        myFragmentList.add(VideoLandScapeClassifyFragment.newInstance(args));

        MagicIndicator magicIndicator = findView(R.id.magic_indicator);

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode spreads the titles across the navigator's full width instead of laying them
        // out as a scrolling row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount() {
                // Counts titles, not pages. With the two entries added above, the strip shows two
                // titles for the two pages.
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
                        // index is the final parameter captured by this listener, so tapping title
                        // 1 always selects page 1.
                        my_viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Sizes the underline to the title's content width rather than the whole tab cell.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the strip to the pager, so page scrolls and selections drive the indicator
        // position and the title colour transition.
        ViewPagerHelper.bind(magicIndicator, my_viewPager);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the displayed page reaches RESUMED; the
        // other page is held at most at STARTED.
        my_viewPager.setAdapter(new MyFragmentPager(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // With two pages, a limit of 2 covers everything: from either page the other is one step
        // away, so both stay attached once created.
        my_viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    /**
     * Requests classification data with the MyApplication.isAdult flag. When the response code is
     * "0", it parses the res.category array into ClassifyBean objects; other codes and onFailure
     * change nothing.
     */
    private void initData() {
        RetrofitUtils.getApiService().getClassifyData(MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(VideoFragment.this)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String stringResponseEntity) {
                JsonParser parser = new JsonParser();
                // Expects a top-level JSON object whose "code" field can be read as a string. Only
                // the exact string "0" counts as success.
                JsonObject json = parser.parse(stringResponseEntity).getAsJsonObject();
                if (json.get("code").getAsString().equals("0")) {
                    List<ClassifyBean> list = MyApplication.getMyGson().fromJson(json.getAsJsonObject("res").getAsJsonArray("category"), new TypeToken<List<ClassifyBean>>() {
                    }.getType());
                }
            }

            @Override
            public void onFailure(Throwable e, String error) {
            }
        });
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

    @Override
    public void onClick(View v) {

    }


    /**
     * Inner, non-static class, so it reads the outer myFragmentList. getCount follows that list's
     * size, so getItem is only asked for positions 0 to size-1.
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
