/*
 * Shows a three-column grid of vertical wallpapers found by searching one of five fixed keywords,
 * chosen again at random for every request. finId builds the grid and adapter, hooks the adapter's
 * more-data callback and starts the first load, and action hooks pull-to-refresh. Every load goes
 * through randomData, which picks a keyword and calls getSearchVertical. The shared skip field is
 * the paging offset: more-data adds 30, refresh sets it to 0 and a failed request takes 30 back.
 * The offset a request was sent with decides whether its results replace the grid or are appended,
 * so successive pages may come from different keywords.
 */
package com.example.wallpaper.main.fragment.vertical;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.http.model.WallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.WallpaperVerticalListAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 壁纸的美女、清纯美女、性感、女生、腿等标签
 */

public class LittleSisterFragment extends MyFragment implements View.OnClickListener {


    private LinearLayout linearLayout;
    private TextView tv_search;
    private ImageView iv_search;
    private String id;
    private SwipeRefreshLayout my_SwipeRefreshLayout;
    private WallpaperVerticalListAdapter wallpaperVerticalListAdapter;
    private int skip = 0;
    private String key;
    /**
     * Search keywords; randomData maps a random digit onto these five by index.
     */
    private String[] ketlist = {"美女","清纯美女","性感","女生","腿"};

    public static LittleSisterFragment newInstance(Bundle bundle) {
        LittleSisterFragment fragment = new LittleSisterFragment();
        Bundle b = new Bundle();
        b.putBundle("BUNDLE", bundle);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activity = (MyActivity) getActivity();
        }
    }

    @Override
    protected int setContentView(Bundle savedInstanceState) {
        return R.layout.fragment_littlesister;
    }


    @Override
    protected void finId() {


        my_SwipeRefreshLayout = findView(R.id.my_SwipeRefreshLayout);

        RecyclerView my_recyclerView = findView(R.id.my_recyclerView);
        wallpaperVerticalListAdapter = new WallpaperVerticalListAdapter(activity);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        my_recyclerView.setLayoutManager(gridLayoutManager);
        my_recyclerView.setAdapter(wallpaperVerticalListAdapter);

        wallpaperVerticalListAdapter.setSetMoreData(new WallpaperVerticalListAdapter.SetMoreData() {
            @Override
            public void getMoreData() {
                // Advance one page before the request; onFailure subtracts the 30 again if the
                // request fails.
                skip = skip + 30;
                // A new keyword is drawn here too, so the next page is 30 further on but may come
                // from a different search than the rows already shown.
                randomData();

            }
        });


        randomData();
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void action() {
        my_SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                skip = 0;
                randomData();
                // Cleared here, right after the request is issued, rather than in the response
                // callbacks.
                my_SwipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * 随机选取一个标签
     */
    private void randomData() {
        // The cast truncates to a whole number from 0 to 9 before it is stored as a double, and
        // each pair of digits selects one keyword, so each has a one-in-five chance; for example
        // 0.57 gives 5.7, truncated to 5, which fails 5 < 4 but passes 5 < 6 and picks ketlist[2].
        double num = (int) (Math.random() * 10);
        Log.e("-----", num + "");
        if (num < 2) {
            key = ketlist[0];
        } else if (num < 4) {
            key = ketlist[1];
        } else if (num < 6) {
            key = ketlist[2];
        } else if (num < 8) {
            key = ketlist[3];
        } else {
            key = ketlist[4];
        }
        getSearchVertical(key);
    }

    /** 这里是标签地址传递：搜索地址*/
    public void getSearchVertical(String key) {
        // Copy the offset now: skip may change before the response arrives, and the callback must
        // choose replace or append by the offset this request actually used.
        final int offset = skip;
        RetrofitUtils.getApiService(2).getSearchVertical(key, offset + "", MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String s) {
                        JsonObject asJsonObjectSearch = new JsonParser().parse(s).getAsJsonObject();
                        // The body must be a JSON object with a code field; only code 0 is
                        // handled, and any other code leaves the grid and skip untouched.
                        String code = asJsonObjectSearch.get("code").getAsString();

                        if (code.equals("0")) {
                            JsonObject res = asJsonObjectSearch.get("res").getAsJsonObject();
                            // The TypeToken keeps the List<WallpaperBean> element type that
                            // erasure would drop, so Gson builds typed beans from the vertical
                            // array.
                            List<WallpaperBean> vertical = MyApplication.getMyGson().fromJson(res.getAsJsonArray("vertical"), new TypeToken<List<WallpaperBean>>() {
                            }.getType());
                            if (offset == 0) {
                                wallpaperVerticalListAdapter.setList(vertical);
                            } else {
                                wallpaperVerticalListAdapter.addList(vertical);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Moves skip back by the page of 30 that getMoreData added before the
                        // request.
                        skip -= 30;
                    }
                });
    }
}
