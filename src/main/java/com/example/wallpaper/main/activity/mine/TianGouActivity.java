/*
 * Shows a randomly served text entry over a portrait background, with buttons to load another
 * entry, copy the current text, and go back. The background comes from the "tiangouimg"
 * preference, or from a fixed default URL on a first visit. A search with a randomly chosen
 * keyword picks a new image and stores it for the next visit only. Every text load is also
 * followed by a request carrying the stored user code, whose reply is ignored.
 */
package com.example.wallpaper.main.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.example.wallpaper.main.http.model.TianGouBean;
import com.example.wallpaper.main.http.model.WallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TianGouActivity extends MyActivity implements View.OnClickListener {

    private TextView tv_content;
    private TextView title_text;
    private Button bottom;
    private ImageView back_image;
    private Button bottom_text;
    private ImageView iv_img;
    /**
     * Fallback background, used until a search has stored an image under "tiangouimg".
     */
    private String url_init = "http://img5.adesk.com/5efd8d37e7bce75db262065c?imageMogr2/thumbnail/!1080x1920r/gravity/Center/crop/1080x1920";
    /**
     * Search keywords. action picks one of them with odds of two in ten each.
     */
    private String[] ketlist = new String[]{"美女","清纯美女","性感","女生","狗"};
    private String key;
    /**
     * Replaced by every parsed reply, even one whose code is not "200". It stays null until the
     * first reply arrives.
     */
    private TianGouBean tianGouBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_gou);
    }

    @Override
    protected void finId() {
        tv_content = this.findViewById(R.id.tv_content);
        title_text = this.findViewById(R.id.title_text);
        back_image = this.findViewById(R.id.back_image);
        iv_img = this.findViewById(R.id.iv_img);
        bottom = this.findViewById(R.id.bottom);
        bottom_text = this.findViewById(R.id.bottom_text);
    }

    @Override
    protected void action() {
        title_text.setText("舔狗日记");
        back_image.setOnClickListener(this);
        bottom.setOnClickListener(this);
        bottom_text.setOnClickListener(this);

        iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String tiangouimg = SpUtils.getString(getContext(), "tiangouimg", null);
        if (tiangouimg != null){
            MyImageLoader.ImageLoaderShow(tiangouimg,iv_img,0,-1);
        } else {
            MyImageLoader.ImageLoaderShow(url_init,iv_img,0,-1);
        }

        initData();
        // v is a whole number 0..9, cast to int before being stored as a double. 0-1 choose the
        // first keyword, 2-3 the second, 4-5 the third, 6-7 the fourth and 8-9 the last. For
        // example, a random 0.53 gives 5.3, then 5, then the third keyword.
        double v = (int) (Math.random() * 10);
        if (v < 2){
            key = ketlist[0];
        } else if (v < 4){
            key = ketlist[1];
        }
        else if (v < 6){
            key = ketlist[2];
        } else if (v < 8){
            key = ketlist[3];
        } else {
            key = ketlist[4];
        }

        Log.e("-----随机",v + key);

        getSearchVertical(key);
        initUpgtNum();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_image:   //返回键
                finish();
                break;
            // Loading another entry repeats the user-code request too, so each new entry is paired
            // with one such call.
            case R.id.bottom:       //换一批
                initData();
                initUpgtNum();
                break;
            case R.id.bottom_text:  //复制
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    if (tianGouBean != null){
                        // Copies only the content, not the time and weather that tv_content shows
                        // before it.
                        cm.setPrimaryClip(ClipData.newPlainText(null, "" + tianGouBean.getContent()));
                        MyToast.setToast("复制成功");
                    }
                }
                break;
        }
    }

    /**
     * A code other than "200" and a transport failure show the same toast, and the previous text
     * stays on screen.
     */
    private void initData() {
        RetrofitUtils.getApiService(4)
                .getTianGou()
                .compose(RxHelper.observableIO2Main(getContext()))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {
                        tianGouBean = MyApplication.getMyGson().fromJson(response, TianGouBean.class);
                        if (tianGouBean.getCode().equals("200")){
                            // Time and weather go on the first line, and the content is indented
                            // on the next.
                            tv_content.setText(tianGouBean.getTime() + "     " + tianGouBean.getWeather()
                                    + "\n    " + tianGouBean.getContent());
                        } else {
                            MyToast.setToast("没舔到！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String key) {
                        MyToast.setToast("没舔到！");
                    }
                });
    }

    /**
     * 数据请求
     */
    public void getSearchVertical(String key) {

        // skip is a random whole offset 0..9. It is sent as the page offset and also reused below
        // as a list index.
        double v = Math.random() * 10;
        int skip = (int)v;

        RetrofitUtils.getApiService(2)
                .getSearchVertical(key, skip + "",MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver(){
                    @Override
                    public void onSuccess(String result) {
                        JsonObject root = new JsonParser().parse(result).getAsJsonObject();
                        String code = root.get("code").getAsString();
                        if(code.equals("0")){
                            JsonObject data = root.get("res").getAsJsonObject();
                            List<WallpaperBean> list = MyApplication.getMyGson()
                                    .fromJson(data.getAsJsonArray("vertical")
                                            ,new TypeToken<List<WallpaperBean>>(){}.getType());
                            // With 11 to 30 results a random index over the whole list is used;
                            // the two ranges behave identically. For example, 25 items and a
                            // random 0.42 give index 10. A shorter list takes the item at position
                            // skip when it has one. The choice is only stored, so the background
                            // never changes during this visit.
                            if (list.size()>20&&list.size()<=30){
                                double i = Math.random() * list.size();
                                SpUtils.putString(MyActivity.getContext(),"tiangouimg",list.get((int) i).getImg());
                            } else if (list.size()>10&&list.size()<=20){
                                double i = Math.random() * list.size();
                                SpUtils.putString(MyActivity.getContext(),"tiangouimg",list.get((int) i).getImg());
                            } else if (list.size() > skip) {
                                SpUtils.putString(MyActivity.getContext(),"tiangouimg",list.get(skip).getImg());
                            }
                            Log.e("-----随机","skip:" + skip);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String key) {
                    }
                });
    }

    /**
     * Sends the user code to the server. The reply and any failure are both ignored.
     */
    private void initUpgtNum() {
        RetrofitUtils.getApiService(3)
                .getTGnum(getUserCode())
                .compose(RxHelper.observableIO2Main(getContext()))
                .subscribe(new StringObserver() {
                    @Override
                    public void onSuccess(String response) {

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
        return SpUtils.getString(getContext(), "usercode", "00000");
    }
}
