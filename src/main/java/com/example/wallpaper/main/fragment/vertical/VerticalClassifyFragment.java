/*
 * Shows the wallpaper categories in a three-column vertical grid, filled by one network request.
 * finId finds the list view, gives it the grid layout and creates the category adapter; action
 * then calls initData, which relies on that adapter already existing. initData requests the
 * category data with the app's adult flag. On a response whose code is "0" it turns the
 * res.category array into ClassifyBean items and hands them to the adapter. Other codes and
 * failures leave the grid as it was.
 */
package com.example.wallpaper.main.fragment.vertical;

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
import com.example.wallpaper.main.ui.adapter.WallpaperVerticalClassifyAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VerticalClassifyFragment extends MyFragment implements View.OnClickListener {
    private RecyclerView my_recyclerView;
    private WallpaperVerticalClassifyAdapter wallpaperVerticalClassifyAdapter;
    private LinearLayout linearLayout;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bundle arguments stored under the "BUNDLE" key.
     */
    public static VerticalClassifyFragment newInstance(Bundle bundle) {
        VerticalClassifyFragment fragment = new VerticalClassifyFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is stored only when arguments exist. Instances built by newInstance
        // always have them, because it sets a fresh arguments bundle even when the given bundle is
        // null.
        if (getArguments() != null) {
            activity = (MyActivity) getActivity();
        }
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void finId() {
        my_recyclerView = findView(R.id.my_recyclerView);
        // Three columns, vertical scrolling: for example, 7 categories fill two full rows and put
        // one item on a third.
        my_recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        wallpaperVerticalClassifyAdapter = new WallpaperVerticalClassifyAdapter(activity);
        my_recyclerView.setAdapter(wallpaperVerticalClassifyAdapter);
    }


    @Override
    protected void action() {
        initData();
    }


    @Override

    public void onFirstVisible() {
        super.onFirstVisible();

    }

    @Override
    protected void onInvisible() {

    }

    @Override

    protected int setContentView(Bundle savedInstanceState) {
        return R.layout.fragment_vertical_classify;
    }

    private void initData() {
        // The adult flag from the application is sent with the request, so the category set
        // depends on that global setting at the moment action runs.
        RetrofitUtils.getApiService().getClassifyData(MyApplication.isAdult).compose(RxHelper.observableIO2Main(this)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String s) {
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                String code = jsonObject.get("code").getAsString();
                // Only code "0" counts as success; any other value leaves the adapter untouched
                // and shows nothing.
                if (code.equals("0")) {
                    JsonObject res = jsonObject.getAsJsonObject("res");
                    JsonArray jsonArray = res.getAsJsonArray("category");
                    // The anonymous TypeToken subclass keeps the List<ClassifyBean> element type
                    // at runtime, so Gson builds ClassifyBean objects instead of generic maps.
                    List<ClassifyBean> list = MyApplication.getMyGson().fromJson(jsonArray, new TypeToken<List<ClassifyBean>>() {
                    }.getType());
                    // The whole category list arrives in one call; this screen has no paging or
                    // refresh, so this is the only place the adapter gets data.
                    wallpaperVerticalClassifyAdapter.setList(list);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
