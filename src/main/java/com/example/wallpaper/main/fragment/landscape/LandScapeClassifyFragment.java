/*
 * Shows landscape categories in a two-column grid. finId creates the RecyclerView and its
 * WallpaperLandScapeClassifyAdapter. action then starts initData, which requests categories with
 * MyApplication.isAdult. On response code "0", it hands the adapter the res.category array parsed
 * as ClassifyBean objects; a failed request or any other code leaves the grid as it was.
 */
package com.example.wallpaper.main.fragment.landscape;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.http.model.ClassifyBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.WallpaperLandScapeClassifyAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

//风景 分类
public class LandScapeClassifyFragment extends MyFragment implements View.OnClickListener
{

    private LinearLayout linearLayout;
    private RecyclerView my_recyclerView;
    private WallpaperLandScapeClassifyAdapter wallpaperClassifyAdapter;

    @Override
    protected int setContentView(Bundle savedInstanceState)
    {
        return R.layout.fragment_landscape_classify;
    }

    /**
     * Nests the caller's bundle under "BUNDLE", so getArguments() is non-null for instances made
     * here and onCreate assigns activity.
     */
    public static LandScapeClassifyFragment newInstance(Bundle bundle)
    {
        LandScapeClassifyFragment fragment = new LandScapeClassifyFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast assumes the host activity extends MyActivity; any other host throws
     * ClassCastException.
     */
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
        my_recyclerView = findView(R.id.my_recyclerView);
        // Two columns, vertical scrolling, not reversed.
        my_recyclerView.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
        wallpaperClassifyAdapter = new WallpaperLandScapeClassifyAdapter(activity);
        my_recyclerView.setAdapter(wallpaperClassifyAdapter);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void action() {
        // initData's success callback writes to wallpaperClassifyAdapter, so finId must already
        // have created the adapter when this runs.
        initData();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    private void initData() {
        RetrofitUtils.getApiService().getLandScapeCategory(MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(LandScapeClassifyFragment.this)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String stringResponseEntity) {
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(stringResponseEntity).getAsJsonObject();
                // Only the string "0" counts as success; other codes are dropped without feedback.
                if (json.get("code").getAsString().equals("0")) {
                    List<ClassifyBean> list = MyApplication.getMyGson().fromJson(json.getAsJsonObject("res").getAsJsonArray("category"), new TypeToken<List<ClassifyBean>>() {
                    }.getType());
                    // The request carries no offset, so the whole category set arrives in one
                    // response and is passed to the adapter in one setList call.
                    wallpaperClassifyAdapter.setList(list);
                }
            }

            @Override
            public void onFailure(Throwable e, String error) {
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
