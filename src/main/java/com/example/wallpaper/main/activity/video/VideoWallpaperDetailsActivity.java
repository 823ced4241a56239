package com.example.wallpaper.main.activity.video;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.main.http.download.DownloadListener;
import com.example.wallpaper.main.http.download.DownloadUtil;
import com.example.wallpaper.main.service.VideoWallPaperService;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VideoWallpaperDetailsActivity extends MyActivity {

    private VideoView video_view;
    private TextView tv_name;
    private ImageView iv_img;
    private ImageView iv_img_center;
    private ImageView back_image;
    private TextView title_text;
    private ProgressBar progressBar;
    private Button btn_download;
    private Button btn_set_lock;
    private Button btn_set_wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wallpaper_details);
        transparencyBar(false);
    }

    @Override
    protected void finId() {
        video_view = findView(R.id.video_view);
        title_text = findView(R.id.title_text);
        tv_name = findView(R.id.tv_name);
        iv_img = findView(R.id.iv_img);
        iv_img_center = findView(R.id.iv_img_center);
        back_image = findView(R.id.back_image);
        progressBar = findView(R.id.progressBar);
        btn_download = findView(R.id.btn_download);
        btn_set_lock = findView(R.id.btn_set_lock);
        btn_set_wallpaper = findView(R.id.btn_set_wallpaper);
        title_text.setText("视频壁纸");
        title_text.setTextColor(getResources().getColor(R.color.white));
        // Appending an empty string shows the text null when the name extra is missing.
        tv_name.setText(getIn().getString("name") + "");
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                download(getIn().getString("download"));
            }
        });
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                download(getIn().getString("download"));
            }
        });
        btn_set_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                download(getIn().getString("download"));
            }
        });
        // The background copy is blurred with radius 14 after sampling down by 3; the centre copy
        // stays sharp and is hidden once the video is prepared.
        Glide.with(this).load(getIn().getString("img"))
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3)))
                .into(iv_img);
        Glide.with(this).load(getIn().getString("img")).into(iv_img_center);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback whenever the screen returns to the foreground.
        video_view.start();
    }

    @Override
    protected void action() {
        myToast = new Dialog(getContext(), R.style.share_dialog);
        view = View.inflate(getContext(), R.layout.view_toast_v2, null);
        myToast.setContentView(view);
        String video = getIn().getString("video");
        initData();
        video_view.setVideoURI(Uri.parse(video));
        video_view.start();
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                iv_img_center.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        });
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop.
                video_view.start();
            }
        });
    }

    private int type = 0;

    private void download(String download) {
        myToast.show();
        // Reset for each download so that the next report of 100 percent can again send message 2
        // once.
        isComplete = false;
        // The millisecond timestamp gives each download its own file name in the public Movies
        // directory.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/bizhiwu" + System.currentTimeMillis() + ".mp4";
        // replace removes every occurrence of the host prefix, leaving the relative path that
        // downloadFile joins to that same prefix; a URL without the prefix passes through
        // unchanged.
        String url = download.replace("http://cdn.video.aibizhi.dandanjiang.tv/", "");
        DownloadUtil.getInstance().downloadFile("http://cdn.video.aibizhi.dandanjiang.tv/", url, filePath, new DownloadListener() {
            @Override
            public void onFinish(File file) {
                Log.e("DownloadUtil", "下载的文件地址为：" + file.getAbsolutePath());
                // Stored for setWallpaper, which does nothing while this path is still empty.
                downloadPath = file.getAbsolutePath();
            }

            @Override
            public void onProgress(int progress) {
                //这个方法用来更新下载进度
                Message message = new Message();
                message.what = 1;
                message.arg1 = progress;
                handler.sendMessage(message);
                Log.e("DownloadUtil", String.format("下载进度为：%s", progress));
            }

            @Override
            public void onFailed(String message) {
                // Runs on the download thread: message 4 closes the dialog on the main thread.
                MyToast.setToast(message);
                handler.sendEmptyMessage(4);
            }
        });

    }

    @Override
    public void toDo(Message message) {
        super.toDo(message);
        switch (message.what) {
            case 1:
                ToastShowShortV2(String.format("下载：%s", message.arg1) + " %");
                // Progress can report 100 more than once; isComplete lets only the first one send
                // message 2, so message 3 and the wallpaper step happen once per download.
                if (message.arg1 == 100 && !isComplete) {
                    isComplete = true;
                    handler.sendEmptyMessage(2);
                }
                break;
            case 2:
                ToastShowShortV2("下载完成！");
                // The 800 ms delay leaves the completion text visible before case 3 closes the
                // dialog.
                handler.sendEmptyMessageDelayed(3, 800);
                break;
            case 3:
                if (myToast != null && myToast.isShowing()) {
                    myToast.dismiss();
                }
                switch (type) {
                    case 0:
                        break;
                    case 1:
                        setWallpaper();
                        break;
                    case 2:
                        setWallpaper();
                        break;
                }
                break;
            case 4:
                if (myToast != null && myToast.isShowing()) {
                    myToast.dismiss();
                }
                break;
        }
    }

    private boolean isComplete;

    private void setWallpaper() {
        // An empty path, as before onFinish has stored one, skips starting the service.
        if (!TextUtils.isEmpty(downloadPath)) {
            VideoWallPaperService.startWallPaper(getContext(), downloadPath);
        }
    }

    private String downloadPath = "";
    Dialog myToast;
    View view;

    public void ToastShowShortV2(String str) {
        // Writes into the dialog's own text view, so the text is seen only while myToast is
        // showing.
        TextView tv_content = view.findViewById(R.id.tv_toast_info);
        tv_content.setText(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy; cases 3 and 4 check for null before dismissing.
        myToast = null;
    }

    private void initData() {


    }


}
