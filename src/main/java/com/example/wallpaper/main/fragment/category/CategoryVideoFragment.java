/*
 * Shows the video wallpapers of one category in a three-column grid, paged 30 at a time. finId
 * reads id and order from the bundle, builds the single video adapter and wires up its load-more
 * callback. action then fetches the offset held in skip, which starts at 0. The callback raises
 * skip by 30 before each request. Both a failed request and a body that org.json cannot read lower
 * it by 30 again, so a page that did not arrive is asked for once more.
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
import com.example.wallpaper.main.http.model.VideoWallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.WallpaperVideoListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryVideoFragment extends MyFragment implements View.OnClickListener {

    private String id;
    private String order;
    private LinearLayout linearLayout;
    /**
     * Offset of the latest requested page; each initData call passes it as a string.
     */
    private int skip = 0;
    private WallpaperVideoListAdapter wallpaperVideoListAdapter;
    private int type;

    public static CategoryVideoFragment newInstance(Bundle bundle) {
        CategoryVideoFragment fragment = new CategoryVideoFragment();
        Bundle args = new Bundle();
        args.putBundle("BUNDLE", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        type = bundle.getInt("type", 0);
        RecyclerView recyclerView = findView(R.id.my_recyclerView);

        // Must exist before the first fetch in action, because onSuccess appends to it.
        wallpaperVideoListAdapter = new WallpaperVideoListAdapter(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(wallpaperVideoListAdapter);
        wallpaperVideoListAdapter.setSetMoreData(new WallpaperVideoListAdapter.SetMoreData() {
            @Override
            public void getMoreData() {
                // Offset advances by 30 before each request and goes back when the request fails.
                skip += 30;
                initData("" + skip);
            }
        });
    }

    @Override
    protected void action() {
        initData("" + skip);
    }


    /**
     * The parameter skip shadows the field, so both handlers below use
     * CategoryVideoFragment.this.skip.
     */
    private void initData(String skip) {
        RetrofitUtils.getApiService(5).getVideoListClassifyDetails(id, skip, order, MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject object = null;
                        try {
                            // optString returns an empty string when code is missing, so such a
                            // body adds nothing and keeps the offset. A missing res or videowp
                            // makes getJSONObject or getJSONArray throw JSONException, which the
                            // catch below handles.
                            object = new JSONObject(response);
                            String code = object.optString("code");
                            if (code.equals("0")) {
                                // The array is turned back into a string so that Gson can map it
                                // onto VideoWallpaperBean items.
                                List<VideoWallpaperBean> list = MyApplication.getMyGson().fromJson(object.getJSONObject("res").getJSONArray("videowp").toString(),
                                        new TypeToken<List<VideoWallpaperBean>>() {
                                        }.getType());
                                wallpaperVideoListAdapter.addList(list);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unreadable body is treated like a failed request: for example,
                            // skip 30 drops back to 0, and the next load-more asks for 30 again.
                            CategoryVideoFragment.this.skip -= 30;
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        CategoryVideoFragment.this.skip -= 30;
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
