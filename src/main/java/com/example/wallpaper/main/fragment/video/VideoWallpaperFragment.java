/*
 * Shows popular video wallpapers in a three-column grid with pull-to-refresh and load-more paging.
 * Pages are requested with an offset in steps of 30 kept in the skip field. The first page loads
 * in onFirstVisible. Pull-to-refresh resets the offset to 0, and the adapter's load-more callback
 * advances it before asking for the next page. initData parses res.videowp into VideoWallpaperBean
 * items, replacing the list for offset "0" and appending otherwise. The offset is rolled back by
 * 30 when a request fails or its body cannot be parsed.
 */
package com.example.wallpaper.main.fragment.video;

import android.os.Bundle;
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
import com.example.wallpaper.main.http.model.VideoWallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.WallpaperVideoListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoWallpaperFragment extends MyFragment {


    private String id;
    private WallpaperVideoListAdapter wallpaperVideoListAdapter;
    private LinearLayout linearLayout;
    private TextView tv_search;
    private ImageView iv_search;
    /**
     * Offset of the most recently requested page; it starts at 0 and only moves in steps of 30.
     */
    private int skip = 0;
    private SwipeRefreshLayout my_SwipeRefreshLayout;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bundle arguments stored under the "BUNDLE" key.
     * @return A new instance of fragment VideoWallpaperFragment.
     */
    public static VideoWallpaperFragment newInstance(Bundle bundle) {
        VideoWallpaperFragment fragment = new VideoWallpaperFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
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
    protected void onVisible() {

    }

    @Override
    protected void finId() {

        // The list view is only needed here, so it stays local; the swipe layout is kept in a
        // field because action uses it later.
        RecyclerView my_recyclerView = findView(R.id.my_recyclerView);
        my_SwipeRefreshLayout = findView(R.id.my_SwipeRefreshLayout);
        wallpaperVideoListAdapter = new WallpaperVideoListAdapter(activity);
        my_recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        my_recyclerView.setAdapter(wallpaperVideoListAdapter);
        // The adapter decides when more data is needed and calls back here; this fragment only
        // manages the offset.
        wallpaperVideoListAdapter.setSetMoreData(new WallpaperVideoListAdapter.SetMoreData() {
            @Override
            public void getMoreData() {
                // The offset moves forward before the request and back when it fails. For example,
                // after two load-more calls the offset is 60.
                skip = skip + 30;
                initData(skip + "");
            }
        });
    }


    @Override
    protected void action() {
        // This relies on finId having set my_SwipeRefreshLayout already.
        my_SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes initData replace the list instead of appending to it.
                skip = 0;
                initData(skip + "");
                // The spinner is stopped right after the request is sent, without waiting for the
                // response.
                my_SwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The first page is requested when the fragment first becomes visible, with the offset
        // still at its starting value, normally 0.
        initData(skip + "");

    }


    @Override
    protected int setContentView(Bundle savedInstanceState) {
        return R.layout.fragment_video_recommend;
    }

    /**
     * The parameter shadows the field, so the callbacks below use VideoWallpaperFragment.this.skip
     * to change the stored offset.
     */
    private void initData(String skip) {
        RetrofitUtils.getApiService(5).getVideoListHot(skip, MyApplication.isAdult).compose(RxHelper.observableIO2Main(getContext())).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString yields an empty string when "code" is missing, so such a response
                    // simply fails the check below.
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        JSONObject res = jsonObject.getJSONObject("res");
                        JSONArray jsonArray = res.getJSONArray("videowp");
                        List<VideoWallpaperBean> list = MyApplication.getMyGson().fromJson(jsonArray.toString(), new TypeToken<List<VideoWallpaperBean>>() {
                        }.getType());
                        // The string parameter, not the field, decides the mode: "0" replaces the
                        // adapter's list, any other offset such as "30" appends.
                        if (skip.equals("0")) {
                            wallpaperVideoListAdapter.setList(list);
                        } else {
                            wallpaperVideoListAdapter.addList(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error is treated like a failed request, so the next load-more asks
                    // for the same page again.
                    VideoWallpaperFragment.this.skip -= 30;
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // Moves the offset back one page; for example, 60 becomes 30 after a failed
                // third-page request.
                VideoWallpaperFragment.this.skip -= 30;
            }
        });
    }

    @Override
    protected void onInvisible() {

    }
}
