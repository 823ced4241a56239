/*
 * Builds the home screen: a search entry and a tab strip over a ViewPager of wallpaper lists.
 * finId creates four RecommendFragment pages, each with its own id and order. It adds a fifth page
 * when MyApplication.isAdult is the string "true", appending a title for each page so titles and
 * pages stay index-aligned. The indicator and pager are then tied together in both directions, and
 * action attaches the two search listeners. initData parses one page of new vertical wallpapers at
 * a given offset.
 */
package com.example.wallpaper.main.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.activity.home.SearchActivity;
import com.example.wallpaper.main.fragment.vertical.LittleSisterFragment;
import com.example.wallpaper.main.fragment.vertical.RecommendFragment;
import com.example.wallpaper.main.http.model.WallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.WallpaperVerticalListAdapter;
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

public class HomeFragment extends MyFragment implements View.OnClickListener {

    private LinearLayout linearLayout;
    private ImageView iv_search;
    private TextView tv_search;
    private int skip = 0;
    private WallpaperVerticalListAdapter wallpaperVerticalListAdapter;

    /**
     * Tab titles; entry i names entry i of myFragmentList, and finId appends to both lists in
     * step.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    private List<MyFragment> myFragmentList = new ArrayList<>();
    /**
     * Read by the title click listeners to switch pages.
     */
    private ViewPager my_viewPager;


    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activity = (MyActivity) getActivity();

        }
    }

    @Override
    protected int setContentView(@Nullable Bundle savedInstanceState) {
        return R.layout.fragment_home;
    }

    @Override
    protected void finId() {


        iv_search = findView(R.id.iv_search);
        tv_search = findView(R.id.tv_search);
        my_viewPager = findView(R.id.my_viewPager);
        // Four fixed titles, one for each RecommendFragment added below in the same order.
        mTitleDataList.add("推荐");
        mTitleDataList.add("最新");
        mTitleDataList.add("最热");
        mTitleDataList.add("精选");

        // The four pages share one fragment class and differ only in the id and order in their
        // bundles: ids 0 to 3, with "new" for the first two and "hot" for the last two.
        Bundle bundleRecommend = new Bundle();
        bundleRecommend.putString("id", "0");
        bundleRecommend.putString("order", "new");//最新

        myFragmentList.add(RecommendFragment.newInstance(bundleRecommend));

        Bundle bundleNew = new Bundle();
        bundleNew.putString("id", "1");
        bundleNew.putString("order", "new");//最新

        myFragmentList.add(RecommendFragment.newInstance(bundleNew));

        Bundle bundleHot = new Bundle();
        bundleHot.putString("id", "2");
        bundleHot.putString("order", "hot");//最热

        myFragmentList.add(RecommendFragment.newInstance(bundleHot));

        Bundle bundleChoiceness = new Bundle();
        bundleChoiceness.putString("id", "3");
        bundleChoiceness.putString("order", "hot");//最热

        myFragmentList.add(RecommendFragment.newInstance(bundleChoiceness));

        // isAdult is a string flag compared with "true". When it matches, a title and a page are
        // appended together so indexes stay aligned, giving five tabs instead of four.
        // LittleSisterFragment.newInstance receives null rather than a bundle.
        if (MyApplication.isAdult.equals("true")) {
            mTitleDataList.add("Girl");
            myFragmentList.add(LittleSisterFragment.newInstance(null));
        }


        MagicIndicator magicIndicator = findView(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Titles share the strip width equally.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                // Tapping a title moves the pager to the same index.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        my_viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, my_viewPager);
        // Uses the child fragment manager, since these pages live inside this fragment; only the
        // shown page is resumed.
        my_viewPager.setAdapter(new MyFragmentPager(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // The limit equals the page count (4 or 5), which covers every neighbour, so no page is
        // destroyed while swiping and each keeps its loaded list.
        my_viewPager.setOffscreenPageLimit(myFragmentList.size());
    }

    @Override
    protected void action() {
        // Both the icon and the text open SearchActivity with the same arguments.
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


    /**
     * Fetches one page of new wallpapers at offset skip. The body is expected as {code, res:
     * {vertical: [...]}}; any other code, or a failed request, changes nothing.
     */
    private void initData(String skip) {
        RetrofitUtils.getApiService().getNewData(skip, MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        String code = jsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject jsonObjectData = jsonObject.get("res").getAsJsonObject();
                            List<WallpaperBean> list = MyApplication.getMyGson().fromJson(jsonObjectData.getAsJsonArray("vertical"),
                                    new TypeToken<List<WallpaperBean>>() {
                                    }.getType());
                            for (int i = 0 ; i < list.size() ; i++){
                                // Logs each item's image path at error level under the tag "11"
                                // before the items are appended.
                                Log.e("11" , list.get(i).getImg());
                            }
                            wallpaperVerticalListAdapter.addList(list);

                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void onClick(View view) {
    }


    public class MyFragmentPager extends FragmentPagerAdapter {


        public MyFragmentPager(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the page built in finId, whose position matches the title at the same index.
            return myFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Returns four or five, depending on the isAdult check in finId.
            return myFragmentList.size();
        }
    }
}
