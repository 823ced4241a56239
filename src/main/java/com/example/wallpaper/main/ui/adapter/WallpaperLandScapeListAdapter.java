/*
 * Shows wallpaper thumbnails in item__wallpaper_land_scape_list rows and drives paging. Binding
 * the last row asks the registered SetMoreData for more, the owner appends each new page through
 * addList, and setList replaces everything. Tapping a thumbnail opens WallpaperDetailsActivity
 * with the tapped wallpaper and the ids and image URLs of it and every wallpaper after it.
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

public class WallpaperLandScapeListAdapter extends RecyclerView.Adapter<WallpaperLandScapeListAdapter.Myholder> {

    private List<WallpaperBean> list = new ArrayList<>();
    private Context context;

    public WallpaperLandScapeListAdapter(Context context) {
        this.context =context;
    }


    /**
     * Clears and refills the adapter's own list, so the items are copied in and the caller's list
     * object is not kept.
     */
    public void setList(List<WallpaperBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<WallpaperBean> list) {
        // Each appended item gets its own insert notice at the new last index: with 10 items and 3
        // added, the notices go to 10, 11 and 12.
        for (int i=0;i<list.size();i++){
            this.list.add(list.get(i));
            notifyItemInserted(this.list.size()-1);
        }
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item__wallpaper_land_scape_list,parent,false);
        return  new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        MyImageLoader.ImageLoaderShow(list.get(position).getThumb(),myholder.imageView,0,-1);
        // Binding the final row triggers the next page load, so setSetMoreData must be called
        // before any data is bound or this line throws a NullPointerException.
        if(position==list.size()-1) setMoreData.getMoreData();
        myholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new  Bundle();
                bundle.putString("id",list.get(position).getId());
                bundle.putString("imgUrl",list.get(position).getImg());
                bundle.putInt("type",0);
                // Width and height are only added when the wallpaper has a ratio, so the receiving
                // screen must cope without them.
                if(list.get(position).getRatio()!=null){
                    bundle.putString("x_width",list.get(position).getRatio().getX());
                    bundle.putString("y_height",list.get(position).getRatio().getY());
                }

                // Takes the tail from the tapped item on: with 5 items and position 2 tapped,
                // idLists and urlLists each get the 3 entries at positions 2, 3 and 4, in order.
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
