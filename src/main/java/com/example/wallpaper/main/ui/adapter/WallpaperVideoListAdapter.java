/*
 * Shows a grid of video wallpapers that pages through a callback. setList replaces the held items,
 * addList appends to them, and binding the final row calls SetMoreData.getMoreData so the owner
 * can fetch the next page. A tap on an item starts VideoWallpaperDetailsActivity through the
 * hosting MyActivity, passing that item's name, download, image and video strings.
 */
package com.example.wallpaper.main.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.http.MyImageLoader;
import com.example.wallpaper.main.activity.video.VideoWallpaperDetailsActivity;
import com.example.wallpaper.main.http.model.VideoWallpaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Video wallpaper grid with load-more at the tail; tapping an item opens the video details.
 */
public class WallpaperVideoListAdapter extends RecyclerView.Adapter<WallpaperVideoListAdapter.Myholder> {

    private List<VideoWallpaperBean> list = new ArrayList<>();
    private Context context;

    public WallpaperVideoListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<VideoWallpaperBean> list) {
        // Clears and then adds the caller's items, so the caller's list object itself is not held.
        // notifyDataSetChanged is used because every position may differ.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<VideoWallpaperBean> list) {
        // Appends one item at a time, with an insert notice at each new index, so existing rows
        // keep their place.
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
            notifyItemInserted(this.list.size() - 1);
        }
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_wallpaper_list, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        MyImageLoader.ImageLoaderShow(list.get(position).getImg(), myholder.imageView, 0, -1);
        // Binding the last row asks for the next page.
        if (position == list.size() - 1) setMoreData.getMoreData();
        myholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoWallpaperBean bean = list.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("name", bean.getName());
                bundle.putString("download", bean.getDownload());
                bundle.putString("img", bean.getImg());
                bundle.putString("video", bean.getVideo());
                ((MyActivity) context).setIntent((MyActivity) context, VideoWallpaperDetailsActivity.class, bundle, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Myholder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Must be set before the last row binds.
     */
    public SetMoreData setMoreData;

    /**
     * Binding the last row calls this without a null check. A rebind of that row, such as after
     * scrolling away and back, calls it again, so the same page can be asked for more than once.
     */
    public void setSetMoreData(SetMoreData setMoreData) {
        this.setMoreData = setMoreData;
    }

    /**
     * Callback for the list's owner, fired each time the last row binds.
     */
    public interface SetMoreData {
        void getMoreData();
    }
}
