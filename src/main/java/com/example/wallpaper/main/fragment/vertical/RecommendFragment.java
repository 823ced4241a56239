/*
 * Shows a three-column grid of vertical wallpapers from one of four sources, chosen once by the id
 * string in the inherited bundle: 0 for the recommend list, 1 and 2 for the getVerIOS list with
 * the order argument new or hot, and anything else for getNewData. finId reads id, builds the
 * grid, hooks more-data and starts the first load, and action hooks both search controls and
 * pull-to-refresh. Each of the four loaders follows the same pattern around skip: it captures skip
 * as the request offset, replaces the list when that offset was 0 and appends otherwise, and
 * subtracts 30 on failure.
 */
package com.example.wallpaper.main.fragment.vertical;

import android.os.Bundle;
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
import com.example.wallpaper.main.activity.home.SearchActivity;
import com.example.wallpaper.main.http.model.WallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.WallpaperVerticalListAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RecommendFragment extends MyFragment implements View.OnClickListener {

    private LinearLayout linearLayout;
    private TextView tv_search;
    private ImageView iv_search;
    private String id;
    private SwipeRefreshLayout my_SwipeRefreshLayout;
    private WallpaperVerticalListAdapter wallpaperVerticalListAdapter;
    /**
     * Offset shared by all four sources; a request sent with 0 replaces the list and any other
     * value appends. A failed request moves it back.
     */
    private int skip = 0;

    public static RecommendFragment newInstance(Bundle bundle) {
        RecommendFragment fragment = new RecommendFragment();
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
        return R.layout.fragment_recommend;
    }


    @Override
    protected void finId() {
        // id must be non-null, because every dispatch below calls id.equals and Bundle.getString
        // returns null for a missing key; it is read once here and never changes.
        id = bundle.getString("id");
        iv_search = findView(R.id.iv_search);
        tv_search = findView(R.id.tv_search);
        RecyclerView my_recyclerView = findView(R.id.my_recyclerView);
        my_SwipeRefreshLayout = findView(R.id.my_SwipeRefreshLayout);

        wallpaperVerticalListAdapter = new WallpaperVerticalListAdapter(activity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        my_recyclerView.setLayoutManager(gridLayoutManager);
        my_recyclerView.setAdapter(wallpaperVerticalListAdapter);

        // Every branch adds 30 before loading, so each more-data call asks for the next page of
        // the same source.
        wallpaperVerticalListAdapter.setSetMoreData(new WallpaperVerticalListAdapter.SetMoreData() {
            @Override
            public void getMoreData() {
                // The same four-way choice on id appears here, in the first load below and in
                // refresh; a new source must be added to all three.
                if (id.equals("0")) {
                    skip = skip + 30;
                    initData();
                } else if (id.equals("1")) {
                    skip = skip + 30;
                    initDataIOS_1();
                } else if (id.equals("2")) {
                    skip = skip + 30;
                    initDataIOS_2();
                } else {
                    skip = skip + 30;
                    initDataV3();
                }
            }
        });
        // First load: skip is still 0, so the chosen loader calls setList.
        if (id.equals("0")) {
            initData();
        } else if (id.equals("1")) {
            initDataIOS_1();
        } else if (id.equals("2")) {
            initDataIOS_2();
        } else {
            initDataV3();
        }


    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void action() {
        // The search icon and the search text both open SearchActivity through the activity's
        // setIntent helper with the same arguments.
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
        my_SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page, so the response replaces the grid instead of appending
                // to it.
                skip = 0;
                if (id.equals("0")) {
                    initData();
                } else if (id.equals("1")) {
                    initDataIOS_1();
                } else if (id.equals("2")) {
                    initDataIOS_2();
                } else {
                    initDataV3();
                }
                // Cleared here, not in the loaders' callbacks.
                my_SwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 推荐
     */
    private void initData() {
        // Captured so the callback tests the offset this request was sent with; by the time the
        // response arrives, a more-data call or a refresh may have changed skip.
        final int offset = skip;
        RetrofitUtils.getApiService().getRecommendData(offset + "", MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String s) {
                        JsonObject asJsonObject = new JsonParser().parse(s).getAsJsonObject();
                        // The body must be a JSON object with a code field; only code 0 updates
                        // the grid, and any other code leaves the list and skip as they are.
                        String code = asJsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject res = asJsonObject.get("res").getAsJsonObject();
                            // The TypeToken carries List<WallpaperBean> past erasure, so the app's
                            // Gson instance builds typed beans from the vertical array.
                            List<WallpaperBean> vertical = MyApplication.getMyGson().fromJson(res.getAsJsonArray("vertical"), new TypeToken<List<WallpaperBean>>() {}.getType());
                            // Worked example: the first load sends 0 and calls setList; a
                            // more-data call moves skip to 30 and that response is appended with
                            // addList; if the 30 request fails, skip drops back to 0 and the next
                            // more-data call sends 30 again.
                            if(offset==0){
                                wallpaperVerticalListAdapter.setList(vertical);
                            }else {
                                wallpaperVerticalListAdapter.addList(vertical);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Steps skip back by the 30 that getMoreData added, so the failed page is
                        // requested again next time.
                        skip -= 30;
                    }
                });
    }

    /**
     * Same pattern as initData, against getNewData; used for any id other than 0, 1 or 2.
     */
    private void initDataV3() {
        final int offset = skip;
        RetrofitUtils.getApiService().getNewData(offset + "", MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String s) {
                        JsonObject asJsonObject = new JsonParser().parse(s).getAsJsonObject();
                        String code = asJsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject res = asJsonObject.get("res").getAsJsonObject();
                            List<WallpaperBean> vertical = MyApplication.getMyGson().fromJson(res.getAsJsonArray("vertical"), new TypeToken<List<WallpaperBean>>() {}.getType());
                            if(offset==0){
                                wallpaperVerticalListAdapter.setList(vertical);
                            }else {
                                wallpaperVerticalListAdapter.addList(vertical);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        skip -= 30;
                    }
                });
    }

    /**
     * IOS
     */
    private void initDataIOS_1() {
        // Same pattern as initData, against getVerIOS with the order argument new; unlike the
        // other loaders it does not pass MyApplication.isAdult.
        final int offset = skip;
        RetrofitUtils.getApiService().getVerIOS(offset + "", "new")
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String s) {
                        JsonObject asJsonObject = new JsonParser().parse(s).getAsJsonObject();
                        String code = asJsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject res = asJsonObject.get("res").getAsJsonObject();
                            List<WallpaperBean> vertical = MyApplication.getMyGson().fromJson(res.getAsJsonArray("vertical"), new TypeToken<List<WallpaperBean>>() {}.getType());
                            if(offset==0){
                                wallpaperVerticalListAdapter.setList(vertical);
                            }else {
                                wallpaperVerticalListAdapter.addList(vertical);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        skip -= 30;
                    }
                });
    }

    /**
     * Identical to initDataIOS_1 except for the order argument hot; both read the same skip, but
     * id picks only one of them for the fragment's lifetime.
     */
    private void initDataIOS_2() {
        final int offset = skip;
        RetrofitUtils.getApiService().getVerIOS(offset + "", "hot")
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String s) {
                        JsonObject asJsonObject = new JsonParser().parse(s).getAsJsonObject();
                        String code = asJsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject res = asJsonObject.get("res").getAsJsonObject();
                            List<WallpaperBean> vertical = MyApplication.getMyGson().fromJson(res.getAsJsonArray("vertical"), new TypeToken<List<WallpaperBean>>() {}.getType());
                            if(offset==0){
                                wallpaperVerticalListAdapter.setList(vertical);
                            }else {
                                wallpaperVerticalListAdapter.addList(vertical);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        skip -= 30;
                    }
                });
    }
}
