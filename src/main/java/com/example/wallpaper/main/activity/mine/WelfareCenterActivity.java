/*
 * Welfare center screen that fetches a record keyed by the stored user code. It shows the record's
 * image, title and description, and keeps its link for the open button. The open button hands that
 * link to whichever app can view it. Tapping the iv_wechat image saves a bundled picture to the
 * device, or asks for a screenshot if saving fails.
 */
package com.example.wallpaper.main.activity.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.http.MyImageLoader;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.http.model.WelfareBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.util.DonwloadSaveImg;

import java.io.IOException;

/**
 * 发放中心
 */
public class WelfareCenterActivity extends MyActivity implements View.OnClickListener {

    private TextView title_text;
    private ImageView back_image;
    private TextView tv_code;
    private ImageView iv_img,iv_img_2;
    private TextView tv_name;
    private TextView tv_info;
    /**
     * Starts empty, so the open button reports no address until a successful reply sets it. A
     * reply whose link is null or empty leaves the button in that state.
     */
    private String url = "";
    private Button btn_open;
    private ImageView iv_wechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_center);
    }

    @Override
    protected void finId() {
        title_text = findViewById(R.id.title_text);
        back_image = findViewById(R.id.back_image);
        iv_img = findViewById(R.id.iv_img);
        iv_img_2 = findViewById(R.id.iv_img_2);
        btn_open = findViewById(R.id.btn_open);
        tv_info = findViewById(R.id.tv_info);
        tv_name = findViewById(R.id.tv_name);
        tv_code = findViewById(R.id.tv_code);
        iv_wechat = findViewById(R.id.iv_wechat);

    }

    @Override
    protected void action() {
        title_text.setText("发放中心");

        back_image.setOnClickListener(this::onClick);
        btn_open.setOnClickListener(this::onClick);
        iv_wechat.setOnClickListener(this::onClick);

        initData();
        tv_code.setText("你的用户ID: " + getUserCode());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image:
                finish();
                break;
            case R.id.btn_open:
                // TextUtils.isEmpty treats null like an empty string, so a missing link from the
                // server takes this branch too.
                if (TextUtils.isEmpty(url)){
                    MyToast.setToast("暂无地址");
                }else {
                    // ACTION_VIEW with the parsed link lets the system choose the app that opens
                    // it; with none, a toast says so.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MyToast.setToast("无法打开此链接");
                    }
                }
                break;
            case R.id.iv_wechat:
                try {
                    // Decodes the bundled image resource and saves it. If saveFile throws an
                    // IOException, the screenshot hint replaces the success toast.
                    DonwloadSaveImg.saveFile(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_wechat_bg)
                            ,getContext());

                    MyToast.setToast("保存成功");
                } catch (IOException e) {
                    e.printStackTrace();
                    MyToast.setToast("请截图保存");
                }
                break;
        }
    }

    /**
     * 数据请求
     */
    private void initData() {

        // The request is keyed by user code, so before any login it is sent with "00000".
        RetrofitUtils.getApiService(3)
                .getWelfare(getUserCode())
                .compose(RxHelper.observableIO2Main(getContext()))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {
                        WelfareBean bean = MyApplication.getMyGson().fromJson(response,
                                WelfareBean.class);
                        if (bean.getCode().equals("200")){
                            WelfareBean.DataBean data = bean.getData();
                            // The image is loaded only when a link is present; otherwise iv_img
                            // keeps its layout content. Title and description get leading spaces
                            // as an indent, even when empty.
                            if (!TextUtils.isEmpty(data.getImg())){
                                MyImageLoader.ImageLoaderShow(data.getImg(),iv_img,0,-1);
                            }
                            tv_info.setText("      " + data.getInfo());
                            tv_name.setText("      " + data.getTitle());
                            url = data.getUrl_one();
                        } else {
                            MyToast.setToast("" + bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String key) {
                    }
                });
    }

    /**
     * 获取用户码
     */
    private String getUserCode() {
        // Same lookup and default as in SetActivity and TianGouActivity.
        return SpUtils.getString(getContext(), "usercode", "00000");
    }

}
