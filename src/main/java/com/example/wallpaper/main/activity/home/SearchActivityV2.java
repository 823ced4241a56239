/*
 * Runs a keyword image search and shows the results in a two-column grid that loads further pages
 * as the user scrolls. initData requests one page for the current key and page, parses the
 * response's "data" array into beans, and appends them to the adapter. When the adapter binds its
 * last row, it calls back through SetMoreData, and the callback asks for the next page only when
 * the current page has already come back non-empty. This shared page/loadedPage pair keeps a
 * single request in flight. For example, page 1 arrives with results, so loadedPage becomes 1;
 * binding the last row raises page to 2 and sends a request, and further rebinds do nothing while
 * loadedPage is still 1. The search button resets paging for a new key, and action loads the
 * default key once at start.
 */
package com.example.wallpaper.main.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.http.MyImageLoader;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.AppKeyBoardMgr;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.http.model.WallhavenBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityV2 extends MyActivity {
    private EditText et_key;
    private TextView tv_search;
    /**
     * 1-based page number, sent as a string; a new search starts again at 1.
     */
    private int page = 1;
    /**
     * The last page whose results arrived non-empty; the next page is asked for only after it.
     */
    private int loadedPage;
    /**
     * Query sent by initData; it is replaced only by a non-empty search from the button.
     */
    private String key = "nike";
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_v2);
        AnimationEvent(this);
    }

    @Override
    protected void finId() {
        et_key = findViewById(R.id.et_key);
        tv_search = findViewById(R.id.tv_search);
        RecyclerView recyclerView = findView(R.id.my_recyclerView);
        myAdapter = new MyAdapter();
        // Two columns in a vertical staggered grid, so images of different heights pack without
        // shared row heights.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(myAdapter);
    }

    @Override
    protected void action() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty query is searched from page 1, replacing the results.
                if (!TextUtils.isEmpty(et_key.getText().toString())) {
                    key = et_key.getText().toString();
                    // Paging restarts at 1 so the new query's first page is requested.
                    page = 1;
                    // Old results are dropped and the grid redrawn before the request, so new rows
                    // are not appended after rows from the previous query.
                    myAdapter.list.clear();
                    myAdapter.notifyDataSetChanged();
                    initData();
                    AppKeyBoardMgr.hideInputMethod(MyActivity.getContext());
                } else {
                    MyToast.setToast("逗我呢");
                }
            }
        });
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Set before the first initData call; rows are bound only after results arrive, so the
        // adapter's callback is always in place by then.
        myAdapter.setSetMoreData(new SetMoreData() {
            @Override
            public void getMoreData() {
                // The next page is asked for only once the page now being waited on has arrived
                // with results. If that page came back empty, loadedPage stays behind page and
                // paging stops for this query.
                if (loadedPage == page) {
                    page++;
                    initData();
                }
            }
        });
        // Loads the first page of the default key when the screen opens.
        initData();
    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Accumulated results across pages; setList appends, and only the search button clears
         * this list.
         */
        List<WallhavenBean> list = new ArrayList<>();

        /**
         * Appends rather than replaces, so each page adds to the end of the grid; an empty page
         * adds nothing.
         */
        public void setList(List<WallhavenBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is inflated from the item layout without attaching it, as RecyclerView
            // requires.
            View view = LayoutInflater.from(MyActivity.getContext()).inflate(R.layout.item_search_wallpaper_landscape_list, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MyHolder) {
                // Binding the last row asks for the next page; a rebind of that row asks again only
                // once that page has arrived with results.
                if (position == list.size() - 1) {
                    setMoreData.getMoreData();
                }
                // Loads the bean's original thumbnail into the row's image.
                MyImageLoader.ImageLoaderShow(list.get(position).getThumbs().getOriginal(), ((MyHolder) holder).imageView, 0, -1);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_img);
            }
        }

        /**
         * Callback the adapter calls when its last row is bound; the activity sets it in action.
         */
        public SetMoreData setMoreData;

        public void setSetMoreData(SetMoreData setMoreData) {
            this.setMoreData = setMoreData;
        }
    }

    public interface SetMoreData {
        void getMoreData();
    }

    private void initData() {
        // The query is "nike" until 搜索 sends the typed text.
        RetrofitUtils.getApiService(6).getWallhavenSerach(key, page + "")
                .compose(RxHelper.<String>observableIO2Main(MyActivity.getContext()))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {
                        // The response is parsed as a JSON object, and only its "data" array is
                        // turned back into a string for Gson.
                        String dataJson = new JsonParser().parse(response).getAsJsonObject().getAsJsonArray("data").toString();
                        // The anonymous TypeToken keeps the List element type, so Gson builds
                        // WallhavenBean objects rather than maps.
                        List<WallhavenBean> wallhavenBeans = MyApplication.getMyGson().fromJson(dataJson, new TypeToken<List<WallhavenBean>>() {
                        }.getType());
                        // Only a page that has results counts as loaded, which is the condition
                        // getMoreData checks before asking for the next page.
                        if (!wallhavenBeans.isEmpty()) {
                            loadedPage = page;
                        }
                        // Results are appended even when empty, which leaves the grid unchanged.
                        myAdapter.setList(wallhavenBeans);
                    }

                    // A failed page is given back, so the next bind of the last row asks again.
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        page--;
                    }
                });
    }
}
