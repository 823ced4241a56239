/*
 * Lists categories as cover-and-name cells in item_wallpaper_classify_list rows, and setList keeps
 * adding to what is already shown. A tap on a cover starts WallpaperListActivity from the hosting
 * MyActivity, passing the category id with type 1.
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

public class WallpaperVerticalClassifyAdapter extends RecyclerView.Adapter<WallpaperVerticalClassifyAdapter.Myholder> {

    private List<ClassifyBean> list = new ArrayList<>();
    /**
     * Used both to inflate rows and to launch screens after a cast to MyActivity, so any other
     * Context fails on the first tap.
     */
    private Context context;

    public WallpaperVerticalClassifyAdapter(Context context) {
        this.context =context;
    }


    /**
     * Each call appends and the list never shrinks; every added item gets its own insertion notice
     * at the end.
     */
    public void setList(List<ClassifyBean> list) {
        for (int i=0;i<list.size();i++){
            this.list.add(list.get(i));
            notifyItemInserted(this.list.size()-1);
        }
    }


    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_wallpaper_classify_list,parent,false);
        return  new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        MyImageLoader.ImageLoaderShow(list.get(position).getCover(),myholder.imageView,0,-1);
        // The name becomes text by string concatenation, so a missing name prints as null rather
        // than leaving the field empty.
        myholder.tv_name.setText(""+list.get(position).getName());
        myholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new  Bundle();
                bundle.putString("id",list.get(position).getId());
                // Type 1 marks a request from this adapter; the landscape category adapter sends
                // 0.
                bundle.putInt("type",1);
                ((MyActivity)context).setIntent((MyActivity)context, WallpaperListActivity.class,bundle,0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }


    public class Myholder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tv_name;
        public Myholder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv_img);

            tv_name=itemView.findViewById(R.id.tv_name);

        }
    }




    /**
     * Listener set through setSetMoreData, with the same shape as the wallpaper list adapters'
     * paging callback.
     */
    public SetMoreData  setMoreData;

    public void setSetMoreData(SetMoreData setMoreData) {
        this.setMoreData = setMoreData;
    }

    public interface SetMoreData{
        void getMoreData();

    }


}
