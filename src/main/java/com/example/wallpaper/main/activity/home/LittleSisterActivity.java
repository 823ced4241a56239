package com.example.wallpaper.main.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.ScreenUtil;

public class LittleSisterActivity extends MyActivity implements View.OnClickListener {

    private ImageView back_image,iv_img;
    private TextView title_text,right_text;
    /**
     * Stays true until the first successful load, so the tap hint toast appears only once per
     * screen.
     */
    private boolean isFlag=true;
    private ProgressBar loading_progress;
    private String name;
    private PopupWindow popupWindow;
    /**
     * names[i] and ids[i] describe the same popup row. Both arrays must keep the same length and
     * order, because showPopupWindow indexes ids by the positions in names, and onClick maps an id
     * back to names.
     */
    private final int[] names={R.string.xjj_1,R.string.xjj_2,R.string.xjj_3,R.string.xjj_4};
    private final int[] ids={R.id.my_text_1, R.id.my_text_2, R.id.my_text_3, R.id.my_text_4};
    private int[][] grid = {{1, 2, 3},
            {4, 5, 6},
            {7, 8, 9}};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_sister);

    }

    @Override
    protected void finId() {
        // name must be set before initData runs at the end of finId, because the URL is built from
        // it. The first series is names[0].
        name=getResources().getString(names[0]);
        back_image=findViewById(R.id.back_image);
        title_text=findViewById(R.id.title_text);
        right_text=findViewById(R.id.right_text);
        title_text.setText("小姐姐");
        right_text.setText("切换");
        right_text.setVisibility(View.VISIBLE);
        loading_progress=findViewById(R.id.loading_progress);
        iv_img=findViewById(R.id.iv_img);
        initData();

    }

    @Override
    protected void action() {
        right_text.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        back_image.setOnClickListener(this);
    }

    private void showPopupWindow() {
        //一个自定义的布局，作为显示的内容

        LinearLayout container=new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

        for(int i=0;i <  names.length;i++){//i是所在的行数

            // Each row is as wide as its text and 44 dp tall, converted to pixels.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ScreenUtil.dip2px(44));
            TextView tv=new TextView(getContext());
            tv.setId(ids[i]);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setTextSize(18);
            // This is the int overload of setText, which loads the string resource instead of
            // printing the number.
            tv.setText(names[i]);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            container.addView(tv);
            tv.setOnClickListener(this);


        }

        // Width 300 and height 500 are raw pixels, not dp. A new window is built on every press of
        // 切换, after the one still showing is closed.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(container,300,500);
        popupWindow.setBackgroundDrawable(getDrawable(R.color.colorPrimary));
        popupWindow.showAsDropDown(right_text);




    }



    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.right_text:

                showPopupWindow();
                break;
            case R.id.iv_img:
                initData();
                break;

        }
        // Runs after the switch for every click, but only the popup rows match here. Those rows
        // are created by showPopupWindow, which assigns popupWindow before they can be clicked.
        // For example, picking row 2 sets name to the xjj_3 string and reloads.
        for(int i=0;i <  ids.length;i++){//i是所在的行数
            if( v.getId() == ids[i]){
                popupWindow.dismiss();
                name=getResources().getString(names[i]);
                MyToast.setToast("已切换为"+name+"系列");
                initData();
            }
        }

    }

    private void initData(){

        loading_progress.setVisibility(View.VISIBLE);

        // The URL stays the same for every load within a series, so both memory and disk caching
        // are turned off. Otherwise Glide would return the earlier image instead of requesting a
        // new one.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        String url_="https://uploadbeta.com/api/pictures/random/?key="+name;
        Glide.with(getContext()).load(url_).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                loading_progress.setVisibility(View.GONE);
                MyToast.setToast("她走了，给你换一个吧");
                handler.sendEmptyMessageDelayed(1,500);
                // Returning false lets Glide continue its normal handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                loading_progress.setVisibility(View.GONE);
                if(isFlag){

                    MyToast.setToast("点一下 换一张");
                    isFlag=false;
                }
                return false;
            }
        }).into(iv_img);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void toDo(Message msg) {
        // Reloads for every message it receives, whatever its what value.
        super.toDo(msg);
        initData();
    }
}
