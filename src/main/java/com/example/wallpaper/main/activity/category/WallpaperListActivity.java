/*
 * Shows one category's list in fl_content. The starting bundle decides the title and whether the
 * video or the wallpaper fragment is used, and the back button closes the screen.
 */
package com.example.wallpaper.main.activity.category;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.main.fragment.category.CategoryFragment;
import com.example.wallpaper.main.fragment.category.CategoryVideoFragment;

/**
 * One category's list from its "id": "type" 0 landscape and 1 vertical wallpapers
 * (CategoryFragment), 2 video wallpapers (CategoryVideoFragment).
 */
public class WallpaperListActivity extends MyActivity {
    ImageView back_image;
    TextView title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_list);
    }

    @Override
    protected void finId() {
        back_image = findView(R.id.back_image);
        title_text = findView(R.id.title_text);
    }

    @Override
    protected void action() {
        // Type 2 selects the video list. Any other value, including a missing type that defaults
        // to 0, selects the wallpaper list; type 1, for example, shows 壁纸分类 with CategoryFragment.
        boolean video = getIn().getInt("type", 0) == 2;
        title_text.setText(video ? "视频分类" : "壁纸分类");
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The whole starting bundle is handed on unchanged to whichever fragment is chosen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,
                video ? CategoryVideoFragment.newInstance(getIn()) : CategoryFragment.newInstance(getIn())).commit();
    }
}
