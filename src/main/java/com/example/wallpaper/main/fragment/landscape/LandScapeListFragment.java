/*
 * Shows a paged three-column grid of landscape wallpapers from one of two endpoints chosen by the
 * id argument: "0" uses initData (getLandScapeHot), and any other value uses initDataV2
 * (getLandScapeNew). The int field skip holds the current offset and moves in steps of 30. finId
 * loads offset 0, the adapter's getMoreData callback advances and loads the next offset,
 * pull-to-refresh resets to 0, and a failed request moves it back by 30. A response for offset "0"
 * replaces the adapter's list; later ones are appended. The search icon and the search text both
 * open SearchActivity.
 */
package com.example.wallpaper.main.fragment.landscape;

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
import com.example.wallpaper.main.ui.adapter.WallpaperLandScapeListAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

//风景列表
public class LandScapeListFragment extends MyFragment implements View.OnClickListener
{

    private LinearLayout linearLayout;
    private ImageView iv_search;
    private TextView tv_search;
    private SwipeRefreshLayout my_SwipeRefreshLayout;
    private WallpaperLandScapeListAdapter wallpaperListAdapter;

    /**
     * Selects the endpoint. It is read in finId and compared with equals, so it must be non-null
     * before any load starts.
     */
    private String id;
    /**
     * Offset of the most recently requested page: 0 for the first, then 30, 60 and so on.
     */
    private int skip = 0;

    @Override
    protected int setContentView(Bundle savedInstanceState)
    {
        return R.layout.fragment_landscape_list;
    }

    public static LandScapeListFragment newInstance(Bundle bundle)
    {
        LandScapeListFragment fragment = new LandScapeListFragment();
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
    protected void finId()
    {
        // Reads the "id" string from bundle; that bundle must carry it before finId runs, since
        // every load below branches on it.
        id = bundle.getString("id");

        iv_search = findView(R.id.iv_search);
        tv_search = findView(R.id.tv_search);

        my_SwipeRefreshLayout = findView(R.id.my_SwipeRefreshLayout);

        RecyclerView my_recyclerView = findView(R.id.my_recyclerView);

        wallpaperListAdapter = new WallpaperLandScapeListAdapter(activity);

        // Three columns, vertical scrolling, not reversed.
        my_recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        my_recyclerView.setAdapter(wallpaperListAdapter);

        // Adds 30 before each request, so the first call after the initial load asks for offset
        // "30". This new value is the one a failure later rolls back.
        wallpaperListAdapter.setSetMoreData(new WallpaperLandScapeListAdapter.SetMoreData() {
            @Override
            public void getMoreData() {
                if (id.equals("0")) {
                    skip = skip + 30;
                    initData("" + skip);
                } else {
                    skip = skip + 30;
                    initDataV2("" + skip);
                }
            }
        });

        // The initial load uses offset "0", so its response replaces the adapter's list instead of
        // appending to it.
        if (id.equals("0")) {
            initData("" + skip);
        } else {
            initDataV2("" + skip);
        }

    }
    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * Wires the listeners to views found in finId, so finId must have run first.
     */
    @Override
    protected void action() {
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the text share the same target and arguments, so either tap opens
                // the search screen with the "FADE_FAST" option.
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

                // Resetting to 0 sends the next response through setList, which replaces the grid,
                // and makes later paging restart at 30.
                skip = 0;
                if (id.equals("0")) {
                    initData("" + skip);
                } else {
                    initDataV2("" + skip);
                }
                // Stops the spinner right after the request is issued, without waiting for its
                // callbacks.
                my_SwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    //热门壁纸
    private void initData(String skip) {
        // The skip parameter is the String offset and shadows the int field of the same name; the
        // callbacks below read the parameter.
        RetrofitUtils.getApiService().getLandScapeHot(skip, MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(LandScapeListFragment.this)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String stringResponseEntity) {
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(stringResponseEntity).getAsJsonObject();
                if (json.get("code").getAsString().equals("0")) {
                    JsonObject object = json.get("res").getAsJsonObject();
                    List<WallpaperBean> list = MyApplication.getMyGson().fromJson(object.getAsJsonArray("wallpaper"), new TypeToken<List<WallpaperBean>>() {
                    }.getType());
                    // An offset of "0" marks the first page, so the list is replaced; any other
                    // offset appends to what is already shown.
                    if (skip.equals("0")) {
                        wallpaperListAdapter.setList(list);
                    } else {
                        wallpaperListAdapter.addList(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String error) {
                // Targets the int field explicitly to undo the +30 from getMoreData. For example,
                // a failed load of "60" puts skip back to 30, so the next getMoreData asks for
                // "60" again.
                LandScapeListFragment.this.skip -= 30;
            }
        });
    }

    //最新壁纸
    private void initDataV2(String skip) {
        // Same flow as initData, but against getLandScapeNew. The offset handling,
        // replace-or-append choice and rollback on failure work the same way.
        RetrofitUtils.getApiService().getLandScapeNew(skip, MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(LandScapeListFragment.this)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String stringResponseEntity) {
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(stringResponseEntity).getAsJsonObject();
                if (json.get("code").getAsString().equals("0")) {
                    JsonObject object = json.get("res").getAsJsonObject();
                    List<WallpaperBean> list = MyApplication.getMyGson().fromJson(object.getAsJsonArray("wallpaper"), new TypeToken<List<WallpaperBean>>() {
                    }.getType());
                    // The String parameter, not the field, decides between replace and append
                    // here.
                    if (skip.equals("0")) {
                        wallpaperListAdapter.setList(list);
                    } else {
                        wallpaperListAdapter.addList(list);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String error) {
                // Rolls the int field back by 30, so a retry through getMoreData requests the same
                // offset again.
                LandScapeListFragment.this.skip -= 30;
            }
        });
    }

}
