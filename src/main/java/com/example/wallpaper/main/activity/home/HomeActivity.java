/*
 * Hosts the main screen: a row of four tabs driving a non-swipeable pager of four fragments, plus
 * startup work done once the views are bound. action records the screen size and status bar height
 * in MyApplication.phoneInfo, then builds the tabs and pages in setHomeIcon. setHomeIcon ends by
 * uploading device info, creating a user code if none is saved, and by fetching version info that
 * may raise an update dialog. The back key goes through EventBus: the key posts event 111, and the
 * activity only goes back when an event with code 112 and a false flag arrives.
 */
package com.example.wallpaper.main.activity.home;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.core.ui.DetailsAdapter;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.ui.MyViewPager;
import com.example.wallpaper.core.util.OnResponseListener;
import com.example.wallpaper.core.util.RulerTool;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.core.util.SystemUtils;
import com.example.wallpaper.core.util.VersionUtil;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.fragment.home.ClassifyFragment;
import com.example.wallpaper.main.fragment.home.HomeFragment;
import com.example.wallpaper.main.fragment.home.LandScapeFragment;
import com.example.wallpaper.main.fragment.home.MineFragment;
import com.example.wallpaper.main.http.model.VersionInfoBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.adapter.HomeTabAdapter;
import com.example.wallpaper.main.util.MessageEvent;
import com.google.gson.JsonParseException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends MyActivity{
//    tab栏
    private RecyclerView home_tab_recycler;
    public HomeTabAdapter homeTabAdapter;
//    主展示页
    public MyViewPager home_viewpager;
    /**
     * Holds one Bundle per tab with the keys NAME, LOAD_TAB and LOAD_TAB_CLICK; index i here must
     * line up with index i in fragments.
     */
    private ArrayList<Bundle> tabsData;
    public ArrayList<MyFragment> fragments;

    private DetailsAdapter detailsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void finId() {
        home_tab_recycler=findViewById(R.id.home_tab_recycler);
        home_viewpager=findViewById(R.id.home_viewpager);

    }

    @Override
    protected void action() {
//        获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        // getRealMetrics exists only from API 17. Below that, getMetrics is used, which leaves out
        // system decoration, so older devices record a smaller size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getMetrics(dm);
        } else {
            display.getRealMetrics(dm);
        }

        MyApplication.phoneInfo.setScreen_width(dm.widthPixels);
        MyApplication.phoneInfo.setScreen_height(dm.heightPixels);
        MyApplication.phoneInfo.setState_bar_height(RulerTool.getStateBarheight(this));

        // Must exist before setHomeIcon runs, because that method appends the four tab bundles to
        // it.
        tabsData=new ArrayList<Bundle>();
        setHomeIcon();
        // Registers this activity for onMoonEvent until onDestroy. Without it the back key can
        // never close the activity, because onBackPressed is empty.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


//    bundle传递标题和对应图标
    void setHomeIcon(){
        fragments=new ArrayList<>();
        Bundle bundle1=new Bundle();
        bundle1.putString("NAME","推荐");
        bundle1.putInt("LOAD_TAB", R.mipmap.ic_hot_tab_no);
        bundle1.putInt("LOAD_TAB_CLICK", R.mipmap.ic_hot_tab);

        Bundle bundle2=new Bundle();
        bundle2.putString("NAME","横屏");
        bundle2.putInt("LOAD_TAB", R.mipmap.ic_new_tab_no);
        bundle2.putInt("LOAD_TAB_CLICK", R.mipmap.ic_new_tab);
        Bundle bundle3=new Bundle();
        bundle3.putString("NAME","分类");
        bundle3.putInt("LOAD_TAB", R.mipmap.ic_classify_tab_no);
        bundle3.putInt("LOAD_TAB_CLICK", R.mipmap.ic_classify_tab);

        Bundle bundle4=new Bundle();
        bundle4.putString("NAME","我的");
        bundle4.putInt("LOAD_TAB", R.mipmap.ic_mine_tab_no);
        bundle4.putInt("LOAD_TAB_CLICK", R.mipmap.ic_mine_tab);

        tabsData.add(bundle1);
        tabsData.add(bundle2);
        tabsData.add(bundle3);
        tabsData.add(bundle4);
        fragments.add(HomeFragment.newInstance(null));
        fragments.add(LandScapeFragment.newInstance(null));
        fragments.add(ClassifyFragment.newInstance(null));
        fragments.add(MineFragment.newInstance(null));

        // The span count equals the tab count, so all four tabs sit in one grid row of equal
        // width.
        home_tab_recycler.setLayoutManager(new GridLayoutManager(getContext(),tabsData.size()));
        homeTabAdapter=new HomeTabAdapter(tabsData);
        home_tab_recycler.setAdapter(homeTabAdapter);
        homeTabAdapter.setOnResponseListener(new OnResponseListener() {
            @Override
            public void response(int position) {
                if (home_viewpager!=null){
                    // The tab position is used directly as the page index, so tab 2 (分类) shows
                    // ClassifyFragment. Passing false switches pages without the slide animation.
                    home_viewpager.setCurrentItem(position,false);
                }
            }
        });

        // Gets an empty title array; the tab labels live in the NAME entries handed to
        // HomeTabAdapter.
        detailsAdapter=new DetailsAdapter(getSupportFragmentManager(),fragments,new CharSequence[0]);
        home_viewpager.setAdapter(detailsAdapter);
        // A limit of 4 with only 4 pages keeps every fragment alive after it is first created, so
        // switching tabs does not rebuild them.
        home_viewpager.setOffscreenPageLimit(fragments.size());
        home_viewpager.setScanScroll(false);

        home_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
//        设置用户信息
        postPhoneInfo();
        //        版本信息
        getVersionInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    //    版本信息
    private void getVersionInfo() {

        // Failure is silent: no dialog is shown, and MyApplication.url and phone keep their
        // previous values.
        RetrofitUtils.getApiService(3).getVersionInfo().compose(RxHelper.observableIO2Main(getContext()))
                .subscribe(new StringObserver() {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(String res) {
                        try {
                            VersionInfoBean bean_ = MyApplication.getMyGson().fromJson(res, VersionInfoBean.class);
                            if (bean_ != null && bean_.getData() != null) {
                                int code = bean_.getData().getCode();
                                String content = bean_.getData().getContent();
                                String url = bean_.getData().getUrl();
                                // url is stored even when empty, while phone below only overwrites
                                // MyApplication.phone when non-empty. That keeps the previous
                                // number that AboutActivity displays.
                                MyApplication.url = url;
                                String phone = bean_.getData().getPhone();
//                                客服电话
                                if (!TextUtils.isEmpty(phone)) {
                                    MyApplication.phone = phone;
                                }

                                int update = bean_.getData().getUpdate();
                                checkVersion(code, content, url, update);
                            }
                        } catch (JsonParseException e) {
                        }
                    }
                });
    }

    //    版本判断
    private void checkVersion(int code, String content, String url, int update) {
        // Compares integer version codes. For example, installed 5 against server 6 shows the
        // dialog, while equal or higher local codes show nothing. setCancelable(false) stops back
        // presses and outside taps from closing it, so one of the two buttons must be used.
        if (VersionUtil.getVerCode(this) < code){

            // The positive button gets a null listener here, and its real listener is attached
            // after show(), because getButton only returns the button once the dialog is shown.
            // Replacing the listener this way also stops the dialog from closing when 更新 is
            // pressed.
            new AlertDialog.Builder(this).setCancelable(false).setTitle("温馨提示").setMessage(content).setPositiveButton("更新",null).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With update 0, 关闭 just dismisses the dialog and the app stays usable. Any
                    // other value makes 关闭 finish this activity, so the screen cannot be used
                    // without updating.
                    if (update == 0){
                        dialog.dismiss();// dismiss: 忽略
                    }else{
                        finish();//退出系统
                    }
                }
            }).show().getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the url from the version response with ACTION_VIEW, and the dialog
                    // stays open behind it; with no app for it, a toast says so.
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));//更新app
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MyToast.setToast("无法打开此链接");
                    }
                }
            });
        }
    }

    // 获取用户code，没有则随机生成并保存
    private String getUserCode() {
        // The default "00000" means no code has been saved yet. In that case a new five-digit code
        // is generated (each digit 0–9 from SecureRandom, e.g. 40719) and saved, so later launches
        // take the else branch and greet the user.
        String code_ = SpUtils.getString(getContext(), "usercode", "00000");
        if (code_.equals("00000")) {
            StringBuffer buffer = new StringBuffer();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 5; i++) {
                buffer.append(random.nextInt(10));
            }
            code_ = buffer.toString();
            SpUtils.putString(getContext(), "usercode", code_);

        } else {
            MyToast.setToast("欢迎回来!");

        }
        // This lookup runs on every call, whether the code is new or old, and its result is
        // ignored. The method returns the code right away without waiting for it.
        RetrofitUtils.getApiService(3).getUserBycode(code_).
                compose(RxHelper.observableIO2Main(getContext())).subscribe(new StringObserver() {
            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }

            @Override
            public void onSuccess(String res) {

            }
        });
        return code_;

    }

    //上传手机信息
    private void postPhoneInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("app_version", SystemUtils.getAppVersion(this));
        map.put("device_brand",SystemUtils.getDeviceBrand());
        map.put("system_model", SystemUtils.getSystemModel());
        map.put("system_version",SystemUtils.getSystemVersion());
        // Calling getUserCode here is what creates and saves the code on first launch, so even the
        // first upload carries it.
        map.put("user_code",getUserCode());
        RetrofitUtils.getApiService(3).postPhoneInfo(map).compose(RxHelper.observableIO2Main(getContext())).subscribe
                (new StringObserver() {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(String res) {

                    }
                });
    }




    //        订阅方法，当接收到事件的时候，会调用该方法,这里参数是在发送的时候带过来的
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        // Only code 112 with a false flag is acted on; a true flag or any other code is ignored.
        // Calling super.onBackPressed bypasses the empty override below.
        if(event.getCode()== 112){
            if(!event.isConsumed()){
                super.onBackPressed();
            }
        }
    }

    /**
     * Empty, so the framework's own back handling does nothing here; the activity closes only
     * through onMoonEvent.
     */
    @Override
    public void onBackPressed() {


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听手机返回键

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Posts event 111 so subscribers can decide on the back action. Returning false
            // without calling super keeps the default back handling from starting on this key.
            EventBus.getDefault().post(new MessageEvent(111));
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
