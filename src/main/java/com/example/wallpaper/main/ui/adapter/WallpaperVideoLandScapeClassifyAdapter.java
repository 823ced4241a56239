/*
 * Binds a list of video categories into rows that show a cover and a name. The data only grows:
 * setList appends to the held list and announces each new row one at a time. Tapping a cover
 * starts WallpaperListActivity through the hosting MyActivity, with the category id and type 2 in
 * its bundle.
 */
package com.example.wallpaper.main.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.http.MyImageLoader;
import com.example.wallpaper.main.activity.category.WallpaperListActivity;
import com.example.wallpaper.main.http.model.ClassifyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of video categories; tapping a cover opens the category's video list (type 2).
 */
public class WallpaperVideoLandScapeClassifyAdapter extends RecyclerView.Adapter<WallpaperVideoLandScapeClassifyAdapter.Myholder> {

    /**
     * Starts empty and is never cleared in this class, so repeated setList calls add up.
     */
    private List<ClassifyBean> list = new ArrayList<>();
    private Context context;

    public WallpaperVideoLandScapeClassifyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without clearing.
     */
    public void setList(List<ClassifyBean> list) {
        // Each item is added and then announced at its own index. With 5 rows held and 3 added,
        // inserts are reported at 5, 6 and 7.
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
            notifyItemInserted(this.list.size() - 1);
        }
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_landscape_classify_list, parent, false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        MyImageLoader.ImageLoaderShow(list.get(position).getCover(), myholder.imageView, 0, -1);
        myholder.tv_name.setText("" + list.get(position).getName());
        myholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context given to the constructor must be a MyActivity, or the cast on tap
                // throws ClassCastException.
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).getId());
                bundle.putInt("type", 2);
                ((MyActivity) context).setIntent((MyActivity) context, WallpaperListActivity.class, bundle, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the cover and name views once for each inflated row.
     */
    public class Myholder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_name;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
