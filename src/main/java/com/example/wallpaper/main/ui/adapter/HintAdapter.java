/*
 * Binds a list of Boolean flags to a row of hint views, one view per flag. Each flag only sets the
 * width of that item's hint_view: true gives the width for 32 dp and false the width for 16 dp.
 * Flags arrive through setDatas or addDatas, and both redraw the whole list.
 */
package com.example.wallpaper.main.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.util.RulerTool;

import java.util.ArrayList;
import java.util.List;

public class HintAdapter extends RecyclerView.Adapter<HintAdapter.MyHolder> {

    private List<Boolean> datas=new ArrayList<>();

    /**
     * Returns the adapter's own list, not a copy, so edits made through it only show after a
     * notify call.
     */
    public List<Boolean> getListData() {
        return datas;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it alter what is shown.
     */
    public void setDatas(List<Boolean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Boolean> datas) {
        this.datas .addAll(datas);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(MyActivity.getContext()).inflate(R.layout.hint_introduce, null);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        if (datas.get(position)){
            RulerTool.setDynamicViewWidth(holder.hint_view,RulerTool.dip2px(MyActivity.getContext(),32));
        }else {
            RulerTool.setDynamicViewWidth(holder.hint_view,RulerTool.dip2px(MyActivity.getContext(),16));
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class  MyHolder extends RecyclerView.ViewHolder{

        View hint_view;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            hint_view = itemView.findViewById(R.id.hint_view);
        }
    }

}
