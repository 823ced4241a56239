/*
 * Shows one wallpaper category as a three-column grid that loads more pages on demand. The
 * caller's bundle is wrapped under "BUNDLE" in the arguments. finId reads id, order and type from
 * bundle, builds either the landscape or the vertical adapter, and hooks up its load-more
 * callback; action then fetches the first page. Both fetch methods use the skip field as the page
 * offset: the callback raises it by 30 before each request, and the failure handler lowers it by
 * 30. A successful response with code "0" is appended to the adapter that type selected, so the
 * fetch method must always match that adapter.
 */
package com.example.wallpaper.main.fragment.category;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CategoryFragment extends MyFragment implements View.OnClickListener {

    /**
     * Category id and sort order sent with every list request; both come from the bundle in finId.
     */
    private String id;
    private String order;
    private LinearLayout linearLayout;
    /**
     * Offset of the latest requested page, in items. It starts at 0, so the first request made by
     * action asks for the first page.
     */
    private int skip = 0;
    private WallpaperVerticalListAdapter wallpaperVerticalListAdapter;
    private WallpaperLandScapeListAdapter wallpaperLandScapeListAdapter;
    /**
     * Selects the landscape list (0, also the default when the key is absent) or the vertical
     * list. action must branch the same way finId did, because each fetch method writes only to
     * its own adapter.
     */
    private int type;

    /**
     * Wraps the caller's bundle under the key "BUNDLE" instead of using it as the arguments
     * directly.
     */
    public static CategoryFragment newInstance(Bundle bundle) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is set only when arguments are present, and newInstance always sets them.
        if (getArguments() != null) {
            activity = (MyActivity) getActivity();
        }
    }

    @Override
    protected int setContentView(@Nullable Bundle savedInstanceState) {
        return R.layout.fragment_category;
    }

    @Override
    protected void finId() {
        id = bundle.getString("id");
        order = bundle.getString("order");
        order = bundle.getString("order");
        type = bundle.getInt("type", 0);
        // The layout's recycler view; both branches give it a three-column vertical grid.
        RecyclerView recyclerView = findView(R.id.my_recyclerView);

        // type 0 lists landscape wallpapers, anything else vertical ones
        if (type == 0) {
            wallpaperLandScapeListAdapter = new WallpaperLandScapeListAdapter(activity);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(wallpaperLandScapeListAdapter);
            wallpaperLandScapeListAdapter.setSetMoreData(new WallpaperLandScapeListAdapter.SetMoreData() {
                @Override
                public void getMoreData() {
                    // skip is the offset of the next page: 0, then 30, then 60. It is advanced
                    // before the request and rolled back when the request fails.
                    skip += 30;
                    initDataV2("" + skip);
                }
            });
        } else {
            wallpaperVerticalListAdapter = new WallpaperVerticalListAdapter(activity);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(wallpaperVerticalListAdapter);
            wallpaperVerticalListAdapter.setSetMoreData(new WallpaperVerticalListAdapter.SetMoreData() {
                @Override
                public void getMoreData() {
                    skip += 30;
                    initData("" + skip);
                }
            });
        }
    }

    @Override
    protected void action() {
        // Uses the same test as finId, so the first page goes to the adapter built there. skip is
        // still 0 here unless a load-more has already run.
        if (type == 0) {
            initDataV2("" + skip);
        } else {
            initData("" + skip);
        }
    }


    /**
     * Fetches one vertical page. The parameter skip shadows the field, so the failure handler must
     * use CategoryFragment.this.skip to roll back the offset.
     */
    private void initData(String skip) {
        RetrofitUtils.getApiService().getClassifyDataDetails(id, skip, order, MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {
                        // The body is expected as {code, res: {vertical: [...]}}. Any code other
                        // than "0" adds nothing and leaves the offset where the load-more callback
                        // put it.
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        String code = jsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject jsonObjectData = jsonObject.get("res").getAsJsonObject();
                            List<WallpaperBean> list = MyApplication.getMyGson().fromJson(jsonObjectData.getAsJsonArray("vertical"),
                                    new TypeToken<List<WallpaperBean>>() {
                                    }.getType());

                            // Appends to the list, so earlier pages stay in the grid.
                            wallpaperVerticalListAdapter.addList(list);

                        }
                    }

                    // On an error the list stays as it was and skip goes back, so the page is asked
                    // for again.
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // Example: after two load-mores skip is 60; if that request fails it drops
                        // back to 30, and the next load-more asks for 60 again.
                        CategoryFragment.this.skip -= 30;
                    }
                });
    }

    /**
     * Landscape counterpart of initData. Paging and rollback work the same way, but it calls a
     * different endpoint and reads the items from res.wallpaper.
     */
    private void initDataV2(String skip) {
        RetrofitUtils.getApiService().getLandScapeClassifyDataDetails(id, skip, order, MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {
                        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                        String code = jsonObject.get("code").getAsString();
                        if (code.equals("0")) {
                            JsonObject jsonObjectData = jsonObject.get("res").getAsJsonObject();
                            List<WallpaperBean> list = MyApplication.getMyGson().fromJson(jsonObjectData.getAsJsonArray("wallpaper"),
                                    new TypeToken<List<WallpaperBean>>() {
                                    }.getType());
                            wallpaperLandScapeListAdapter.addList(list);

                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        CategoryFragment.this.skip -= 30;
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
}
