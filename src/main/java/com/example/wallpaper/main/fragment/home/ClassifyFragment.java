/*
 * Hosts two category tabs, a vertical list and a landscape list, in a ViewPager with a
 * MagicIndicator title strip above it. finId fills two parallel lists, the tab titles and the
 * child fragments, giving each child its own bundle with an id and an order. It then ties the
 * indicator and the pager to the same index space. A tapped title sets the pager page, and
 * ViewPagerHelper feeds pager scrolling back to the indicator. The indicator adapter counts titles
 * and the pager adapter counts fragments, so the two lists must grow together and in the same
 * order.
 */
package com.example.wallpaper.main.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.fragment.landscape.LandScapeClassifyFragment;
import com.example.wallpaper.main.fragment.vertical.VerticalClassifyFragment;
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

public class ClassifyFragment extends MyFragment implements View.OnClickListener {


    /**
     * Set in finId and read by the title click listeners, which change its page.
     */
    private ViewPager my_viewPager;
    /**
     * Titles in tab order; entry i labels entry i of myFragmentList.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    /**
     * Child fragments in tab order, served to the pager by MyFragmentPager.
     */
    private List<MyFragment> myFragmentList = new ArrayList<>();

    public static ClassifyFragment newInstance(Bundle bundle) {
        ClassifyFragment fragment = new ClassifyFragment();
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
        return R.layout.fragment_classify;
    }

    @Override
    protected void finId() {


        my_viewPager = findView(R.id.my_viewPager);


        // Two titles that match, in order, the two fragments added below.
        mTitleDataList.add("竖屏");
        mTitleDataList.add("横屏");




        // Each child gets a separate bundle, so its id and order are set independently of the
        // other tab.
        Bundle bundleVertical = new Bundle();
        bundleVertical.putString("id", "0");
        bundleVertical.putString("order", "new");//最新

        myFragmentList.add(VerticalClassifyFragment.newInstance(bundleVertical));

        Bundle bundleLand = new Bundle();
        bundleLand.putString("id", "1");
        bundleLand.putString("order", "hot");//最热

        myFragmentList.add(LandScapeClassifyFragment.newInstance(bundleLand));





        MagicIndicator magicIndicator = findView(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode spreads the titles across the full strip width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero when the list is null; otherwise one title per entry.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour shifts from gray to black as its page becomes the current one
                // during a swipe.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setText(mTitleDataList.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the tab position captured when this title view was built, so it
                        // equals the pager page.
                        my_viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline matches the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so the underline
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, my_viewPager);
        // Uses the child fragment manager because the pages are nested in this fragment. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page is resumed; the other stays
        // started.
        my_viewPager.setAdapter(new MyFragmentPager(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // A limit of 2 covers the one neighbour each tab has, so neither page is torn down while
        // the other is shown.
        my_viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void action() {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

    }








    /**
     * Requests the category list. The body is expected as {code, res: {category: [...]}} and is
     * decoded into ClassifyBean items only when code is "0".
     */
    private void initData() {
        RetrofitUtils.getApiService().getClassifyData(MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        String code = jsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject jsonObjectData = jsonObject.getAsJsonObject("res");
                            List<ClassifyBean> list = MyApplication.getMyGson().fromJson(jsonObjectData.getAsJsonArray("category"),
                                    new TypeToken<List<ClassifyBean>>() {
                                    }.getType());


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
            // Returns the instance built in finId; positions run from 0 to size - 1 in the same
            // order as the titles.
            return myFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return myFragmentList.size();
        }
    }

}
