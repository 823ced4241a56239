/*
 * Shows search result thumbnails in item_home_wallpaper_list rows. setList replaces the results,
 * addList appends to them, and binding the last row asks the SetMoreData owner for another page. A
 * tap opens WallpaperDetailsActivity with type 1, the tapped image, and the id and URL lists for
 * it and all later results.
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
import com.example.wallpaper.main.activity.home.WallpaperDetailsActivity;
import com.example.wallpaper.main.http.model.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperSearchListAdapter extends RecyclerView.Adapter<WallpaperSearchListAdapter.Myholder> {

    private List<WallpaperBean> list = new ArrayList<>();
    private Context context;

    public WallpaperSearchListAdapter(Context context) {
        this.context =context;
    }


    /**
     * Copies the given items into the adapter's list after clearing it, then redraws all rows.
     */
    public void setList(List<WallpaperBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<WallpaperBean> list) {
        // Appends with one insert notice per item, each at the position that item now occupies.
        for (int i=0;i<list.size();i++){
            this.list.add(list.get(i));
            notifyItemInserted(this.list.size()-1);
        }
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_home_wallpaper_list,parent,false);
        return  new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        MyImageLoader.ImageLoaderShow(list.get(position).getThumb(),myholder.imageView,0,-1);
        // Fires whenever the last row is bound, including when it scrolls back into view, so the
        // owner can receive repeated requests and must set the listener before data arrives.
        if(position==list.size()-1) setMoreData.getMoreData();
        myholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new  Bundle();
                bundle.putString("id",list.get(position).getId());
                bundle.putString("imgUrl",list.get(position).getImg());
                // Only id, image URL and type are sent here; no ratio width or height.
                bundle.putInt("type",1);

                // Runs from the tapped position to the end: tapping the first of 4 results sends
                // all 4 ids and URLs, and tapping the last sends one.
                List<WallpaperBean> list_ = list.subList(position, list.size());
                ArrayList<String> idLists=new ArrayList<String>();
                ArrayList<String> urlLists=new ArrayList<String>();
                for(int i=0;i<list_.size();i++){
                    idLists.add(list_.get(i).getId());
                    urlLists.add(list_.get(i).getImg());
                }
                bundle.putStringArrayList("idLists",idLists);
                bundle.putStringArrayList("urlLists",urlLists);
                ((MyActivity)context).setIntent((MyActivity)context, WallpaperDetailsActivity.class,bundle,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }


    public class Myholder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_img);
        }
    }




    public SetMoreData  setMoreData;

    public void setSetMoreData(SetMoreData setMoreData) {
        this.setMoreData = setMoreData;
    }

    public interface SetMoreData{
        void getMoreData();

    }


}
