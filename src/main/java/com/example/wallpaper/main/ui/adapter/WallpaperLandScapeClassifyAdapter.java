/*
 * Shows a list of categories in item_wallpaper_landscape_classify_list rows, each as a cover image
 * with its name. setList appends the given categories one at a time and reports each insertion at
 * the end. Tapping a cover opens WallpaperListActivity through the hosting MyActivity, passing the
 * category id and type 0.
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

public class WallpaperLandScapeClassifyAdapter extends RecyclerView.Adapter<WallpaperLandScapeClassifyAdapter.Myholder> {

    private List<ClassifyBean> list = new ArrayList<>();
    /**
     * Used to inflate rows and, after a cast to MyActivity, to start the next screen, so it must
     * be a MyActivity.
     */
    private Context context;

    public WallpaperLandScapeClassifyAdapter(Context context) {
        this.context =context;
    }


    /**
     * Appends rather than replaces: calling it twice with the same three categories shows six
     * rows.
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
        View view= LayoutInflater.from(context).inflate(R.layout.item_wallpaper_landscape_classify_list,parent,false);
        return  new Myholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        MyImageLoader.ImageLoaderShow(list.get(position).getCover(),myholder.imageView,0,-1);
        // Concatenating with an empty string turns the name into text, so a null name shows as
        // "null".
        myholder.tv_name.setText(""+list.get(position).getName());
        myholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new  Bundle();
                bundle.putString("id",list.get(position).getId());
                // This adapter sends type 0, while the vertical category adapter sends 1 to the
                // same screen.
                bundle.putInt("type",0);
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
     * Callback an owner registers through setSetMoreData.
     */
    public SetMoreData  setMoreData;

    public void setSetMoreData(SetMoreData setMoreData) {
        this.setMoreData = setMoreData;
    }

    public interface SetMoreData{
        void getMoreData();

    }


}
