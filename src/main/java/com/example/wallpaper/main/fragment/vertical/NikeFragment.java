/*
 * Fills a three-column grid of vertical wallpapers through a fixed chain of requests: a search for
 * ketlist[0], then ketlist[1], then ketlist[2], then one page of a fixed category list loaded by
 * nike. randomData starts the chain from finId and from pull-to-refresh. Each successful,
 * non-empty search response adds its rows and sends the next request, so key also records how far
 * the chain has got. Only after the chain reaches ketlist[2] does the adapter's more-data callback
 * page further, and then only through the category list, using nike_skip. Search offsets come from
 * skip, which this class only ever sets to 0.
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
import com.example.wallpaper.main.http.model.WallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.WallpaperVerticalListAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NikeFragment extends MyFragment implements View.OnClickListener {

    private LinearLayout linearLayout;
    private TextView tv_search;
    private ImageView iv_search;
    private String id;
    private SwipeRefreshLayout my_SwipeRefreshLayout;
    private WallpaperVerticalListAdapter wallpaperVerticalListAdapter;
    private int skip = 0;
    private int nike_skip;/** nike分类的分页偏移*/
    private String key;
    /**
     * Searched in this order; reaching the last one is what unlocks category paging.
     */
    private String[] ketlist = {"nike","耐克","品牌"};

    public static NikeFragment newInstance(Bundle bundle) {
        NikeFragment fragment = new NikeFragment();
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
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        my_recyclerView.setLayoutManager(gridLayoutManager);
        my_recyclerView.setAdapter(wallpaperVerticalListAdapter);

        wallpaperVerticalListAdapter.setSetMoreData(new WallpaperVerticalListAdapter.SetMoreData() {
            @Override
            public void getMoreData() {
                // key is set by randomData at the end of finId, before any more-data callback;
                // while the chain is still at its first or second search this callback does
                // nothing.
                if(key.equals(ketlist[2])){
                    // Advance one category page before requesting it; a failed nike request
                    // subtracts the 30 again.
                    nike_skip = nike_skip + 30;
                    nike();
                }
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
                // Both offsets are reset, and the chain restarts from ketlist[0], whose results
                // replace the list.
                skip = 0;
                nike_skip = 0;
                randomData();
                // The spinner is cleared as soon as the first request is issued, not when the
                // chain ends.
                my_SwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void randomData() {

        // Always starts the chain at ketlist[0]; nothing here is random.
        key = ketlist[0];
        getSearchVertical(key);
    }

    public void getSearchVertical(String key) {
        // The key parameter shadows the field; the callback reads the field through
        // NikeFragment.this.key, which callers have set to the same value before each request.
        RetrofitUtils.getApiService(2).getSearchVertical(key, skip + "", MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String s) {
                        JsonObject asJsonObjectSearch = new JsonParser().parse(s).getAsJsonObject();
                        String code = asJsonObjectSearch.get("code").getAsString();

                        if (code.equals("0")) {
                            JsonObject res = asJsonObjectSearch.get("res").getAsJsonObject();
                            // An empty vertical array stops the chain at this step: nothing is
                            // added, no next request is sent and key keeps its value, so if that
                            // is not ketlist[2], more-data stays inert until a refresh.
                            if(res.getAsJsonArray("vertical").size()!=0){
                                List<WallpaperBean> vertical = MyApplication.getMyGson().fromJson(res.getAsJsonArray("vertical"), new TypeToken<List<WallpaperBean>>() {}.getType());
                                  // The first step replaces the list, and each later step adds to
                                  // what earlier steps showed.
                                  if (NikeFragment.this.key.equals(ketlist[0])) {
                                      wallpaperVerticalListAdapter.setList(vertical);
                                  } else {
                                      wallpaperVerticalListAdapter.addList(vertical);
                                  }
                                // Example run: the ketlist[0] search succeeds, key becomes
                                // ketlist[1] and that search is sent; when it succeeds key becomes
                                // ketlist[2] and that search is sent; when that succeeds the else
                                // branch calls nike for the first category page at nike_skip.
                                if(NikeFragment.this.key.equals(ketlist[0])){
                                    NikeFragment.this.key = ketlist[1];
                                    getSearchVertical(NikeFragment.this.key);
                                }else if(NikeFragment.this.key.equals(ketlist[1])){
                                    NikeFragment.this.key = ketlist[2];
                                    getSearchVertical(NikeFragment.this.key);
                                }else {
                                    nike();
                                }
                            }
                        }

                    }

                    // A failed search also ends the chain at its current step; neither offset
                    // changes.
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }
                });
    }

    private void nike(){
        // Requests one page of a fixed category id with the order argument hot, starting at
        // nike_skip; the first call from the chain uses 0, left by the field default or by
        // refresh.
        RetrofitUtils.getApiService().getClassifyDataDetails("4fb47a195ba1c60ca5000222" ,nike_skip + "" , "hot" ,MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String s) {
                        JsonObject asJsonObject = new JsonParser().parse(s).getAsJsonObject();
                        String code = asJsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject res = asJsonObject.get("res").getAsJsonObject();
                            List<WallpaperBean> vertical = MyApplication.getMyGson().fromJson(res.getAsJsonArray("vertical"), new TypeToken<List<WallpaperBean>>() {
                            }.getType());
                            // Category pages are always appended after the search results and
                            // never replace them.
                            wallpaperVerticalListAdapter.addList(vertical);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Undo the page advance, so the next more-data call asks for the same
                        // offset again; a failure on the chain's first call gives -30, which the
                        // next advance turns back into 0.
                        nike_skip -= 30;
                    }
                });
    }
}
