/*
 * Shows a swipeable welcome sequence with one LntroduceFragment per drawable id in image, and a
 * horizontal indicator row backed by one boolean per page. action builds the pages, the indicator
 * list and the listeners on the views that finId looked up. Selecting a page marks only that page
 * true. On the last page the indicator is swapped for the skip button. The skip button records
 * USER_START in preferences, opens HomeActivity and closes this screen.
 */
package com.example.wallpaper.main.activity.start;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.core.ui.DetailsAdapter;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.activity.home.HomeActivity;
import com.example.wallpaper.main.fragment.start.LntroduceFragment;
import com.example.wallpaper.main.ui.adapter.HintAdapter;

import java.util.ArrayList;
import java.util.List;

/*
欢迎页面
 */
public class LntroduceActivity extends MyActivity {

    private HintAdapter hintAdapter;
    private RecyclerView hint_recycler;
    TextView skip_button;
    /**
     * Drawable resource ids, one per page; its length sets the page count, the number of indicator
     * entries and which position is last.
     */
    private int[] image = new int[]{};
    private DetailsAdapter detailsAdapter;
    public ViewPager introduce_viewpager;

    public int[] getImage() {
        return image;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lntroduce);
        HideBar();
    }


    @Override
    protected void finId() {

        introduce_viewpager = findViewById(R.id.introduce_viewpager);
        hint_recycler = findViewById(R.id.hint_recycler);
        skip_button = findViewById(R.id.skip_button);
    }


    @Override
    protected void action() {
        List<MyFragment> listFragment = new ArrayList<>();
        for (int i = 0; i < image.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("IMAGE", image[i]);
            listFragment.add(LntroduceFragment.newInstance(bundle));
        }
        CharSequence[] titles = {"","",""};
        detailsAdapter = new DetailsAdapter(getSupportFragmentManager(), listFragment, titles);
        introduce_viewpager.setAdapter(detailsAdapter);
        // A limit of three on each side keeps every page alive for sequences of up to four pages.
        introduce_viewpager.setOffscreenPageLimit(3);
        introduce_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                    // hintAdapter is assigned further down in action, and this loop edits its list
                    // in place; with three pages, selecting position 1 leaves [false, true,
                    // false].
                    for (int i = 0; i < hintAdapter.getListData().size(); i++) {
                        if (i == position) {
                            hintAdapter.getListData().set(position, true);
                        }else {
                            hintAdapter.getListData().set(i, false);
                        }
                    }
                hintAdapter.notifyDataSetChanged();
                // Only position image.length - 1 shows the skip button; with three images that is
                // position 2, and swiping back to 0 or 1 restores the indicator.
                if (position == (image.length - 1)) {
                    skip_button.setVisibility(View.VISIBLE);
                    hint_recycler.setVisibility(View.GONE);
                } else {
                    skip_button.setVisibility(View.GONE);
                    hint_recycler.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false);
        hint_recycler.setLayoutManager(gridLayoutManager);
        hintAdapter = new HintAdapter();
        hint_recycler.setAdapter(hintAdapter);
        // Entry 0 starts true because ViewPager shows page 0 first without calling onPageSelected
        // for it.
        List<Boolean> listBannerImageData= new ArrayList<>();
        for (int i = 0; i < image.length; i++) {
            if (i==0){
                listBannerImageData.add(true);
            }else {
                listBannerImageData.add(false);
            }
        }
        hintAdapter.setDatas(listBannerImageData);



        skip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before navigating, and finish drops this screen so
                // that Back from HomeActivity does not return to it.
                SpUtils.putBoolean(LntroduceActivity.this, "USER_START", true);
                setIntent(LntroduceActivity.this, HomeActivity.class,null,0);//去首页
                finish();
            }
        });
    }





}
