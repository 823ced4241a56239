/*
 * Shows the video wallpaper categories in a two-column vertical grid, loaded once from the
 * network. finId sets up the list view and creates the category adapter, and action calls
 * initData, which depends on that adapter. initData asks the service obtained with
 * getApiService(5) for the video categories, passing the app's adult flag. A response with code
 * "0" has its res.category array parsed into ClassifyBean items for the adapter; anything else,
 * and any failure, changes nothing on screen.
 */
package com.example.wallpaper.main.fragment.video;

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
import com.example.wallpaper.main.ui.adapter.WallpaperVideoLandScapeClassifyAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class VideoLandScapeClassifyFragment extends MyFragment implements View.OnClickListener {


    private RecyclerView my_recyclerView;
    private WallpaperVideoLandScapeClassifyAdapter wallpaperClassifyAdapter;
    private LinearLayout linearLayout;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param bundle arguments stored under the "BUNDLE" key.
     * @return A new instance of fragment VideoLandScapeClassifyFragment.
     */
    public static VideoLandScapeClassifyFragment newInstance(Bundle bundle) {
        VideoLandScapeClassifyFragment fragment = new VideoLandScapeClassifyFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept only when arguments are present, which holds for every
        // instance built through newInstance because it always attaches an arguments bundle.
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
        // Two columns: for example, 5 categories give three rows, the last holding a single item.
        my_recyclerView.setLayoutManager(new GridLayoutManager(activity, 2, RecyclerView.VERTICAL, false));
        wallpaperClassifyAdapter = new WallpaperVideoLandScapeClassifyAdapter(activity);
        my_recyclerView.setAdapter(wallpaperClassifyAdapter);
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
        return R.layout.fragment_landscape_classify;
    }

    private void initData() {
        // Unlike the image categories screen, the service comes from getApiService(5) and the call
        // is getVideoListClassify; the adult flag is read from the application at request time.
        RetrofitUtils.getApiService(5).getVideoListClassify(MyApplication.isAdult).compose(RxHelper.observableIO2Main(this)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String s) {
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
                String code = jsonObject.get("code").getAsString();
                // Only code "0" is handled; other codes are silently dropped.
                if (code.equals("0")) {
                    JsonObject res = jsonObject.getAsJsonObject("res");
                    JsonArray jsonArray = res.getAsJsonArray("category");
                    // The TypeToken keeps the generic element type, so Gson produces ClassifyBean
                    // objects from the category array.
                    List<ClassifyBean> list = MyApplication.getMyGson().fromJson(jsonArray, new TypeToken<List<ClassifyBean>>() {
                    }.getType());
                    // The full list is passed in one call; there is no paging, so this is the only
                    // data the grid ever receives.
                    wallpaperClassifyAdapter.setList(list);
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
