/*
 * Shows wallpaper thumbnails followed by one footer row that reports paging state. When the list
 * is not empty the count is one more than the data size, and the last position takes view type 1
 * with the item_foot layout. Binding the footer while isMore is true shows a loading message and
 * spinner and asks the SetMoreData owner for the next page, which comes back through addList.
 * After the owner calls setMore(false), the footer shows an end message instead.
 */
package com.example.wallpaper.main.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.http.MyImageLoader;
import com.example.wallpaper.main.activity.home.WallpaperDetailsActivity;
import com.example.wallpaper.main.http.model.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperVerticalListAdapter extends RecyclerView.Adapter<WallpaperVerticalListAdapter.Myholder> {

    private List<WallpaperBean> list = new ArrayList<>();
    /**
     * Starts true, so the first time the footer is bound it asks for more data.
     */
    private boolean isMore=true;
    private Context context;

    public WallpaperVerticalListAdapter(Context context) {
        this.context =context;
    }


    public void setList(List<WallpaperBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<WallpaperBean> list) {
        for (int i=0;i<list.size();i++){
            this.list.add(list.get(i));
            notifyItemInserted(this.list.size()-1);
        }
        // After appending, refreshes the footer at its new index: with 8 items and 4 added, the
        // footer moves to position 12 and is rebound, which runs the isMore check again.
        notifyItemChanged(this.list.size());
    }

    /**
     * Only stores the flag; the footer shows the change the next time it is bound, for example
     * after addList refreshes it.
     */
    public void setMore(boolean more) {
        isMore = more;
    }     @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 6 items the count is 7, and position 6 gets type
        // 1.
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }
    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=null;
        switch (viewType){
            case 0:
                view= LayoutInflater.from(context).inflate(R.layout.item_home_wallpaper_list,parent,false);
                break;
            case 1:
                view= LayoutInflater.from(context).inflate(R.layout.item_foot,parent,false);
                break;
        }

        return  new Myholder(view,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        Log.e("onBindViewHolder","-------"+position+"   "+isMore);
            // The footer sits at index list.size(); every lower position is a wallpaper.
            if(position==list.size()){ if(isMore){
                myholder.tv_item_foot_content.setText("加载中...");
                myholder.mProgressBar.setVisibility(View.VISIBLE);
                // Requests the next page each time the footer is bound while more is expected, so
                // the listener must be set first.
                setMoreData.getMoreData();
            } else  {
                myholder.tv_item_foot_content.setText("没有更多了...");
                myholder.mProgressBar.setVisibility(View.GONE);
            }
            }else{

                MyImageLoader.ImageLoaderShow(list.get(position).getThumb(),myholder.imageView,0,-1);



                myholder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new  Bundle();
                        bundle.putString("id",list.get(position).getId());
                        bundle.putString("imgUrl",list.get(position).getImg());
                        bundle.putInt("type",1);
                        if(list.get(position).getRatio()!=null){
                            bundle.putString("x_width",list.get(position).getRatio().getX());
                            bundle.putString("y_height",list.get(position).getRatio().getY());
                        }
                        // Takes the tail from the tapped position, which ends at list.size() and
                        // so leaves out the footer: with 5 items and position 3 tapped, 2 ids and
                        // URLs are sent.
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

    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer at all, so nothing triggers a load until setList or
        // addList supplies items.
        return list==null|| list.size()==0?0:list.size()+1;
    }


    public class Myholder extends RecyclerView.ViewHolder {

        ImageView imageView;
        private ProgressBar mProgressBar;   //进度圈
        private TextView tv_item_foot_content; //提示文本
        /**
         * Only the views for the given type are looked up, so item holders have no progress bar or
         * footer text, and footer holders have no image.
         */
        public Myholder(@NonNull View itemView,int viewType) {
            super(itemView);
            switch (viewType){
                case 0:
                    imageView=itemView.findViewById(R.id.iv_img); break;
                case 1:
                    mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                    tv_item_foot_content = (TextView) itemView.findViewById(R.id.tv_item_foot_content);  break;
            }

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
