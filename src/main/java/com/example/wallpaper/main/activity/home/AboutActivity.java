/*
 * Shows the about screen: a title, the installed version name, a service phone number read from
 * MyApplication, and two actions that both use one account number. One action copies that number
 * to the clipboard. The other opens a chat deep link built on the same number. Unlike the other
 * screens, it extends AppCompatActivity directly, so all view lookups and listener wiring happen
 * inline in onCreate after setContentView.
 */
package com.example.wallpaper.main.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.wallpaper.R;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.VersionUtil;
import com.example.wallpaper.main.MyApplication;

/**
 * 关于我们
 */
public class AboutActivity extends AppCompatActivity {


    TextView title_text,tv_name_version,tv_phone;
    TextView tv_copy,tv_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        title_text = findViewById(R.id.title_text);
        tv_name_version = findViewById(R.id.tv_name_version);
        tv_phone = findViewById(R.id.tv_phone);
        title_text.setText("关于app");
//        本地版本
        tv_name_version.setText("壁纸屋 "+ VersionUtil.getVerName(this));
        tv_copy=findViewById(R.id.tv_copy);
        tv_add=findViewById(R.id.tv_add);
//        复制QQ
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                if(clipboard!=null){
                    // The copied literal is the same as the uin in the chat link below, so the two
                    // must change together. A null clip label is accepted by ClipData.
                    ClipData clip = ClipData.newPlainText(null, "10000001");
                    // Set the clipboard's primary clip.
                    clipboard.setPrimaryClip(clip);
                    MyToast.setToast("复制成功");
                }

            }
        });
//      唤起QQ
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000001";
                    // If no installed app handles this custom scheme, startActivity throws
                    // ActivityNotFoundException, and the catch turns that into an install hint.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.setToast("请检查是否安装QQ");
                }
            }
        });
        // Shows the phone that HomeActivity stored from the version response when that value was
        // non-empty; otherwise it shows whatever MyApplication held before.
        tv_phone.setText(MyApplication.phone+"");
    }


}
