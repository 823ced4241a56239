package com.example.wallpaper.main.activity.home;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.http.MyImageLoader;
import com.example.wallpaper.core.power.Management;
import com.example.wallpaper.core.power.PermissionsActivity;
import com.example.wallpaper.core.power.PermissionsChecker;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.util.DonwloadSaveImg;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class WallpaperDetailsActivity extends MyActivity {
    private ImageView iv_img;
    private ViewPager my_viewPager;
    /**
     * id picks the image for setting the wallpaper and imgUrl the one to download; swiping moves
     * both.
     */
    private String id, imgUrl;
    Button btn_download, btn_set_wallpaper, btn_set_lock;
    private ImageView back_image;
    private TextView title_text;
    /**
     * Written by the worker thread in setWallpaper and read on the handler side by SetWallPaper or
     * SetLockWallPaper after the message arrives.
     */
    private Bitmap mBitmap;
    /**
     * Parallel lists read at the same page index: idLists gives the id and urlLists the download
     * URL. The pager's page count comes from urlLists.
     */
    private ArrayList<String> idLists, urlLists;
    /**
     * Target size as strings from the extras; when both are present they set the crop size for
     * type other than 0.
     */
    private String x_width, y_height;
    /**
     * Defaults to 0 when the extra is absent; 0 requests the image with no size options, and any
     * other value requests a sized crop.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_deatils);
    }

    @Override
    protected void finId() {
        id = getIn().getString("id");
        type = getIn().getInt("type", 0);
        imgUrl = getIn().getString("imgUrl");
        x_width = getIn().getString("x_width");
        y_height = getIn().getString("y_height");
        // Both lists are read without a null check, because the pager adapter and the page
        // listener index them directly.
        idLists = getIn().getStringArrayList("idLists");
        urlLists = getIn().getStringArrayList("urlLists");
        title_text = findViewById(R.id.title_text);
        iv_img = findViewById(R.id.iv_img);
        back_image = findViewById(R.id.back_image);
        btn_download = findViewById(R.id.btn_download);
        btn_set_wallpaper = findViewById(R.id.btn_set_wallpaper);
        btn_set_lock = findViewById(R.id.btn_set_lock);
        my_viewPager = findViewById(R.id.my_viewPager);
        my_viewPager.setAdapter(new MyPagerAdapter());
        handler.sendEmptyMessageDelayed(12, 6000);
        // The pager starts on page 0 without calling onPageSelected, so id and imgUrl keep their
        // extra values until the first page change.
        my_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both current values follow the selected page, so later download or wallpaper
                // taps act on the image on screen.
                id = idLists.get(position);
                imgUrl = urlLists.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Created fresh on each download tap, which rechecks the permissions against the current grant
     * state.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 0; // 系统权限管理页面的参数

    private void startPermissionsActivity() { // 启动权限请求页面
        // Opens the permission screen with REQUEST_CODE; this tap does not start the download
        // itself.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, Management.PERMISSIONS);
    }

    /**
     * Wait dialog and its content view, built at the end of action; the button listeners only run
     * after action returns, so both are set by then.
     */
    private Dialog dialog;
    private View view;
    private int flag = 0;

    @Override
    protected void action() {
        title_text.setText("壁纸详情");
        // The large image shows the imgUrl from the extras, not the pager's current page.
        MyImageLoader.ImageLoaderShow(imgUrl, iv_img, 0, -1);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionsChecker = new PermissionsChecker(WallpaperDetailsActivity.this);
                // With any permission missing, only the permission screen opens; with none
                // missing, the download starts immediately.
                if (mPermissionsChecker.lacksPermissions(Management.PERMISSIONS)) { // 缺少权限
                    startPermissionsActivity(); // 请求权限
                } else {
                    startDownload();
                }
            }
        });
        btn_set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the home screen as the target before the load starts.
                flag = 0;
                startSetWallpaper();

            }
        });
        btn_set_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the lock screen as the target before the load starts.
                flag = 1;
                startSetWallpaper();
            }
        });
        // Built once and reused; startSetWallpaper only changes its text and shows it.
        dialog = new Dialog(getContext(), R.style.share_dialog);
        view = View.inflate(getContext(), R.layout.view_toast_v2, null);
        dialog.setContentView(view);
    }

    private void startDownload() {
        // Every branch passes the current imgUrl to the same download call, so type, the size
        // extras and phoneInfo do not change what is saved.
        if (type == 0) {
            DonwloadSaveImg.donwloadImg(getContext(), imgUrl);
        } else {
            if (x_width != null && y_height != null) {

                DonwloadSaveImg.donwloadImg(getContext(), imgUrl);
            } else {
                if (MyApplication.phoneInfo != null) {

                    DonwloadSaveImg.donwloadImg(getContext(), imgUrl);
                } else {

                    DonwloadSaveImg.donwloadImg(getContext(), imgUrl);
                }
            }
        }
    }

    private void startSetWallpaper() {
        // The wait text is set on each call before the dialog is shown.
        TextView tv_toast_info = view.findViewById(R.id.tv_toast_info);
        tv_toast_info.setText("请等待..");
        dialog.show();
        if (type == 0) {
            // Type 0 asks for the image by id with no resize options.
            setWallpaper("http://img.aibizhi.adesk.com/" + id + "?adult=false");
        } else {
            if (x_width != null && y_height != null) {
                // For example, x_width "1440" and y_height "2560" give "1440x2560", used as both
                // the thumbnail and the centered crop size.
                String w_h = x_width + "x" + y_height;
                setWallpaper("http://img.aibizhi.adesk.com/" + id + "?imageMogr2/thumbnail/!" + w_h + "r/gravity/Center/crop/" + w_h + "&adult=false");
            } else {
                // Without both size extras, the size comes from the device's screen info when it
                // is available.
                if (MyApplication.phoneInfo != null) {
                    // If the stored width or height is 0, no URL is built and nothing is loaded,
                    // so the wait dialog stays until message 12 dismisses it.
                    if (MyApplication.phoneInfo.getScreen_width() != 0 && MyApplication.phoneInfo.getScreen_height() != 0) {
                        // Screens up to 2000 pixels tall get a 1080x1920 crop; a 2340-pixel
                        // screen, for example, gets 1080x2220.
                        if (MyApplication.phoneInfo.getScreen_height() <= 2000) {
                            setWallpaper("http://img.aibizhi.adesk.com/" + id + "?imageMogr2/thumbnail/!1080x1920r/gravity/Center/crop/1080x1920&adult=false");
                        } else {
                            setWallpaper("http://img.aibizhi.adesk.com/" + id + "?imageMogr2/thumbnail/!1080x2220r/gravity/Center/crop/1080x2220&adult=false");
                        }
                    }
                } else {
                    // With no screen info, the taller 1080x2220 crop is used.
                    setWallpaper("http://img.aibizhi.adesk.com/" + id + "?imageMogr2/thumbnail/!1080x2220r/gravity/Center/crop/1080x2220&adult=false");
                }
            }
        }

    }

    private void setWallpaper(String filePath) {
        final int what = flag;
        // The network read and the decode run off the main thread; only the message returns to the
        // handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        URL fileUrl = new URL(filePath);
                        InputStream is;
                        is = fileUrl.openStream();
                        // decodeStream returns null for a body that is not a whole image, which
                        // fails like a network error.
                        mBitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        if (mBitmap == null) {
                            throw new IOException("not an image: " + filePath);
                        }
                        // flag was read when the button was tapped, so a later tap made during the
                        // load does not change which wallpaper this load sets.
                        handler.sendEmptyMessage(what);
                    } catch (IOException e) {
                        // Runs on the worker thread; message -1 only dismisses the dialog.
                        MyToast.setToast("设置失败！");
                        handler.sendEmptyMessage(-1);
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        }.start();
    }

    @Override
    public void toDo(Message msg) {
        super.toDo(msg);
        // The dialog is dismissed for every message, including -1 and 12, before the switch picks
        // an action.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (msg.what) {
            case 0:
                SetWallPaper();
                break;
            case 1:
                SetLockWallPaper();
                break;
        }

    }

    public void SetWallPaper() {
        WallpaperManager wbMgr = WallpaperManager.getInstance(this);
        // 设置壁纸
        try {
            // Applies the bitmap loaded by the worker thread; an IOException shows the failure
            // toast instead.
            wbMgr.setBitmap(mBitmap);
            MyToast.setToast("壁纸设置成功！");
        } catch (IOException e) {
            MyToast.setToast("设置失败！");
            e.printStackTrace();
        }
    }

    private void SetLockWallPaper() {
        WallpaperManager wbMgr = WallpaperManager.getInstance(this);
        // 设置锁屏壁纸
        try {
            // A null crop hint uses the whole bitmap, true allows backup, and FLAG_LOCK limits the
            // change to the lock screen. Any Throwable, not only IOException, ends in the failure
            // toast.
            wbMgr.setBitmap(mBitmap, null, true, WallpaperManager.FLAG_LOCK);
            MyToast.setToast("锁屏壁纸设置成功！");
        } catch (Throwable t) {
            MyToast.setToast("设置失败！");
            t.printStackTrace();
        }
    }

    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {  //页卡总数
            // One page per URL in urlLists.
            return urlLists.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so a view matches its key only by
            // identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Log.e("MyPagerAdapter", "instantiateItem  " + position);
            // Each page is a ScrollView around an ImageView that keeps its aspect ratio, so a tall
            // image scrolls vertically inside its page.
            ScrollView scrollView = new ScrollView(getContext());
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            MyImageLoader.ImageLoaderShow(urlLists.get(position), imageView, 0, -1);
            scrollView.addView(imageView);
            container.addView(scrollView);
            // The ScrollView is returned as the page key that isViewFromObject and destroyItem
            // receive.
            return scrollView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            int childCount = container.getChildCount();
            Log.e("MyPagerAdapter", "destroyItem  container:" + childCount + "  position:" + "    " + position + "    " + ((View) object).toString());
            // Removes the page view the pager no longer keeps, so pages outside the pager's kept
            // range are not held in the container.
            container.removeView((View) object);

        }
    }

    public class MyFragmentStateAdapter extends FragmentStatePagerAdapter {

        public MyFragmentStateAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return 0;
        }
    }

    public class MyFragmentAdapter extends FragmentPagerAdapter {


        public MyFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }
    }
}
