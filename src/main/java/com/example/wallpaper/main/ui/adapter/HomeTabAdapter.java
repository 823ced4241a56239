/*
 * Shows a row of tabs, each described by a Bundle that holds a normal icon under LOAD_TAB, a
 * selected icon under LOAD_TAB_CLICK and a label under NAME. A parallel list of flags, the same
 * length as the tab list, marks one tab as selected, starting with the first. Tapping a tab goes
 * through setBoolean, which reports the index to the registered listener, moves the selection and
 * redraws every tab. Binding then picks the matching icon and text colour for each tab.
 */
package com.example.wallpaper.main.ui.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.util.OnResponseListener;
import com.example.wallpaper.main.activity.home.HomeActivity;

import java.util.ArrayList;

public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.MyHolder> {

    private ArrayList<Bundle> tabs;
    /**
     * One flag per tab, index for index; after the constructor and after each setBoolean exactly
     * one flag is true.
     */
    private ArrayList<Boolean> click;
    private int colorclick = R.color.colorPrimary;
    private int color = R.color.colorSubtitle;
    OnResponseListener onResponseListener;


    public HomeTabAdapter(ArrayList<Bundle> tabs){
        this.tabs=tabs;
        click=new ArrayList<>();
        for (Bundle tab : tabs) {
            click.add(false);
        }
        // The first tab starts selected, so the tab list must hold at least one entry or this call
        // throws.
        click.set(0,true);
    }

    private Handler UiHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                notifyDataSetChanged();
            }
        }
    };
    public void setBoolean(int position){
        // The listener hears the tapped index before the flags change and the views redraw.
        if(onResponseListener!=null) onResponseListener.response(position);
        for(int i=0;i<tabs.size();i++){
            click.set(i,false);
        }
        click.set(position,true);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(HomeActivity.getContext()).inflate(R.layout.home_tab_item, null);
        return new MyHolder(view,position);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        int resource;
        int resource_text;
        // A selected tab takes its icon from LOAD_TAB_CLICK and the primary colour; any other tab
        // takes LOAD_TAB and the subtitle colour.
        if(click.get(position)){
            resource=tabs.get(position).getInt("LOAD_TAB_CLICK");
            resource_text=colorclick;
        }else{
            resource=tabs.get(position).getInt("LOAD_TAB");
            resource_text=color;
        }
            myHolder.home_tab_item_image.setImageResource(resource);
            myHolder.home_teb_item_text.setTextColor(ContextCompat.getColor(HomeActivity.getContext(),resource_text));
            myHolder.home_teb_item_text.setText(tabs.get(position).getString("NAME"));
            myHolder.home_tab_item_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setBoolean(position);
                }
            });

    }


    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    /**
     * Returning the position as the view type gives each tab its own type, so RecyclerView never
     * reuses one tab's holder for another tab, and onCreateViewHolder's position parameter
     * receives this value.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        ImageView home_tab_item_image,home_tab_item_image_no;
        LinearLayout home_tab_item_linear;
        TextView home_teb_item_text;
        public MyHolder(@NonNull View itemView, int viewtype) {
            super(itemView);

            home_tab_item_linear=(LinearLayout)itemView.findViewById(R.id.home_tab_item_linear);
            home_tab_item_image=(ImageView)itemView.findViewById(R.id.home_tab_item_image);
            home_teb_item_text=(TextView)itemView.findViewById(R.id.home_teb_item_text);
        }
    }
}
