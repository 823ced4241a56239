/*
 * Start screen whose onCreate draws the layout behind a transparent navigation bar on Lollipop and
 * later, and closes at once when the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. action
 * goes straight to HomeActivity through setIn, and onStop finishes this activity once it is no
 * longer visible. A countdown pair shares tim and isJump: oneSecondThread lowers tim and messages
 * uiHandler, which updates the skip label and then either navigates or posts the runnable again.
 * onActivityResult either closes the screen or falls through to action.
 */
package com.example.wallpaper.main.activity.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.power.Management;
import com.example.wallpaper.core.power.PermissionsActivity;
import com.example.wallpaper.core.power.PermissionsChecker;
import com.example.wallpaper.main.activity.home.HomeActivity;

//启动页
public class StartActivity extends MyActivity {

    private static final int JUMP_WHAT = 1;

    /**
     * Seconds left on the countdown: starting at 2, the first run lowers it to 1 and reports 1,
     * the next lowers it to 0, and uiHandler then calls setIn.
     */
    private int tim = 2;
    private ImageView start_image;
    private TextView start_text;
    private TextView tv_content;
    private boolean isJump = false;
    private Handler mHandler;
    private static final int REQUEST_CODE = 0;
    private PermissionsChecker mPermissionsChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.color_FFFFFF, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//沉浸式状态栏和导航栏（全屏）
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

//启动页面重复启动修复
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_start);
        transparencyBar(false);
        Log.e("---执行顺序----", "StartActivity--");

    }

    void setIn() {
        setIntent(this, HomeActivity.class, null, 0);
    }


    /**
     * Posting this Thread object to a Handler runs its run() on that Handler's looper thread,
     * including the one-second sleep, rather than as a separate thread.
     */
    Thread oneSecondThread = new Thread(new Runnable() {
        public void run() {
            try {
                if (isJump) {//手动跳转，阻止线程再次跳转
                    return;
                }
                if (tim > 0) {
                    tim--;
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.arg1 = tim;
                    uiHandler.sendMessage(message);
                }
            } catch (Exception e) {
            }

        }
    });
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isJump) {//手动跳转，阻止线程再次跳转
                return;
            }
            if (tim <= 0) {
                start_text.setText("跳过" + "0s");
                setIn();
            } else {
                start_text.setText("跳过" + msg.arg1 + "s");
                mHandler.post(oneSecondThread);
            }

            if (tim <= 0) {
                setIn();
            } else {
                mHandler.post(oneSecondThread);
            }
        }
    };

    @Override
    protected void finId() {
        tv_content = findViewById(R.id.tv_content);
        start_text = findViewById(R.id.start_text);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void action() {

        setIn();//去首页
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, Management.PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE paired with result code 1 closes the screen; any other pair runs
        // action and so opens HomeActivity.
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        } else {
            action();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here takes the start screen off the back stack once another activity covers
        // it.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
