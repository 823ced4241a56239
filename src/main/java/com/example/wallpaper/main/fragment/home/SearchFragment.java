/*
 * Shows search results as a three-column wallpaper grid. finId reads "type" from bundle and builds
 * one of two adapters: type 0 uses the landscape adapter filled once by getSearchAll, and any
 * other type uses the vertical adapter filled page by page by getSearchVertical. Paging works
 * through skip and the stored key: a search with clear set resets them, and each load-more request
 * from the adapter advances skip by 30 and fetches the next page. Each search method touches only
 * the adapter for its own type, so it must be called after finId on a fragment of that type.
 */
package com.example.wallpaper.main.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.http.model.WallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.WallpaperLandScapeListAdapter;
import com.example.wallpaper.main.ui.adapter.WallpaperVerticalListAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SearchFragment extends MyFragment implements View.OnClickListener {
    private LinearLayout linearLayout;
    private RecyclerView my_recyclerView;

    private WallpaperVerticalListAdapter wallpaperVerticalListAdapter;
    private WallpaperLandScapeListAdapter wallpaperLandScapeListAdapter;
    private int skip = 0;
    private String key;

    public static SearchFragment newInstance(Bundle bundle) {
        SearchFragment fragment = new SearchFragment();
        Bundle b = new Bundle();
        b.putBundle("BUNDLE", bundle);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int setContentView(Bundle savedInstanceState) {
        return R.layout.fragment_category;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is captured only when arguments exist; the adapters built in finId need it.
        if (getArguments() != null) {
            activity = (MyActivity) getActivity();
        }
    }

    private String order;
    private int type;

    @Override
    protected void finId() {

        // type defaults to 0, the landscape layout, when the bundle lacks it.
        order = bundle.getString("order");
        type = bundle.getInt("type", 0);
        my_recyclerView = findView(R.id.my_recyclerView);
        if (type == 0) {
            wallpaperLandScapeListAdapter = new WallpaperLandScapeListAdapter(activity);
            my_recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            my_recyclerView.setAdapter(wallpaperLandScapeListAdapter);
            // The landscape adapter's load-more callback does nothing, so landscape results are a
            // single page.
            wallpaperLandScapeListAdapter.setSetMoreData(new WallpaperLandScapeListAdapter.SetMoreData() {
                @Override
                public void getMoreData() {
                }
            });
        } else {
            wallpaperVerticalListAdapter = new WallpaperVerticalListAdapter(activity);
            my_recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            my_recyclerView.setAdapter(wallpaperVerticalListAdapter);
            wallpaperVerticalListAdapter.setSetMoreData(new WallpaperVerticalListAdapter.SetMoreData() {
                @Override
                public void getMoreData() {
                    // skip advances by one page of 30 before the request, e.g. 0 then 30 then 60,
                    // and the stored key is reused with clear false so the results are appended.
                    skip += 30;
                    getSearchVertical(key, false);
                }
            });
            GridLayoutManager layoutManager = (GridLayoutManager) my_recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The last adapter position takes all 3 spans, forming a full-width footer
                    // row; with 31 items, position 30 spans 3 and positions 0 to 29 fill ten rows
                    // of three.
                    if (position == my_recyclerView.getAdapter().getItemCount() - 1) {
                        return 3; //占满全部空间，类似Footerview
                    } else {
                        return 1;
                    }
                }
            });
        }

    }

    @Override
    protected void action() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
    }

    public void getSearchAll(String key, boolean clear) {
        // Requires the landscape adapter, which exists only when type is 0; clear is not used, and
        // each success replaces the whole list.
        RetrofitUtils.getApiService(2).getSearchAll(key, MyApplication.isAdult).compose(RxHelper.observableIO2Main(this)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String t) {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject jsonObj = parser.parse(t).getAsJsonObject();
                // Success is signalled by "code" equal to "0"; res.search holds groups, and only
                // the group titled "壁纸" has its items converted to WallpaperBean and shown.
                if (jsonObj.get("code").getAsString().equals("0")) {
                    JsonArray search = jsonObj.get("res").getAsJsonObject().getAsJsonArray("search");
                    for (int i = 0; i < search.size(); i++) {

                        if (search.get(i).getAsJsonObject().get("title").getAsString().equals("壁纸")) {
                            List<WallpaperBean> list = MyApplication.getMyGson().fromJson(search.get(i).getAsJsonObject().getAsJsonArray("items"), new TypeToken<List<WallpaperBean>>() {
                            }.getType());
                            wallpaperLandScapeListAdapter.setList(list);
                        }

                    }

                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    public void getSearchVertical(String key, boolean clear) {
        // clear starts a new search: the key is stored for later pages and skip returns to 0;
        // without clear, the key argument is still sent but this.key is kept.
        if (clear) {
            this.key = key;
            skip = 0;
        }
        // skip is sent as a string offset, e.g. "30" for the second page.
        RetrofitUtils.getApiService(2).getSearchVertical(key, skip + "", MyApplication.isAdult).compose(RxHelper.observableIO2Main(this)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String t) {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonObject jsonObj = parser.parse(t).getAsJsonObject();
                if (jsonObj.get("code").getAsString().equals("0")) {
                    JsonObject res = jsonObj.get("res").getAsJsonObject();
                    List<WallpaperBean> list = MyApplication.getMyGson().fromJson(res.getAsJsonArray("vertical"), new TypeToken<List<WallpaperBean>>() {
                    }.getType());
                    // A fresh search replaces the list and re-enables loading more; a later page
                    // is appended, and an empty page turns load-more off so the adapter stops
                    // asking.
                    if (clear) {
                        wallpaperVerticalListAdapter.setMore(true);
                        wallpaperVerticalListAdapter.setList(list);
                    } else {
                        if (list.size() == 0) {
                            wallpaperVerticalListAdapter.setMore(false);
                        } else {
                            wallpaperVerticalListAdapter.setMore(true);
                        }
                        wallpaperVerticalListAdapter.addList(list);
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
