/*
 * Settings screen that shows the stored user code, opens feedback and the welfare center, and
 * clears the app cache behind a confirm dialog. It also holds a switch whose state is persisted
 * under "my_switch". The ll_fuli row responds to taps only once that switch is on, whether it was
 * turned on in an earlier session or during this one.
 */
package com.example.wallpaper.main.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.DataCleanManager;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.activity.home.FeedbackActivity;
import com.example.wallpaper.main.activity.home.LittleSisterActivity;
import com.example.wallpaper.main.ui.ClearAppDialog;

/**
 * 设置
 */
public class SetActivity extends MyActivity implements View.OnClickListener {

    RelativeLayout ll_feedback,ll_clear;
    RelativeLayout ll_welfare;
    RelativeLayout ll_fuli;
    ImageView back_image;
    Switch my_switch;
    TextView title_text;
    /**
     * Created on first use in clearData and reused afterwards, so its button listeners are
     * attached only once.
     */
    ClearAppDialog mClearAppDialog;
    private boolean isOpen;
    private TextView tv_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void finId() {
        title_text=findViewById(R.id.title_text);
        back_image =findViewById(R.id.back_image);
        ll_fuli=findViewById(R.id.ll_fuli);
        ll_clear = findViewById(R.id.ll_clear);
        tv_code = findViewById(R.id.tv_code);
        ll_feedback = findViewById(R.id.ll_feedback);
        ll_welfare = findViewById(R.id.ll_welfare);
        ll_clear.setOnClickListener(this::onClick);
        ll_feedback.setOnClickListener(this::onClick);
        ll_welfare.setOnClickListener(this::onClick);
        back_image.setOnClickListener(this::onClick);

        my_switch = findViewById(R.id.my_switch);

        // Restores the saved state before the change listener is attached, so this setChecked call
        // neither writes back to preferences nor shows the toast.
        isOpen = SpUtils.getBoolean(getContext(), "my_switch", false);
        my_switch.setChecked(isOpen);
        my_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the switch stores true and attaches the row handler immediately, so the
                // row works without reopening the screen. Unchecking stores false and removes it.
                if (isChecked){
                    //选中
                    SpUtils.putBoolean(getContext(), "my_switch", true);
                    ll_fuli.setOnClickListener(SetActivity.this);
                    MyToast.setLongToast("开启后下次进入图片列表会增加小姐姐数量~\n点我有惊喜");
                }else{
                    //没选中
                    SpUtils.putBoolean(getContext(), "my_switch", false);
                    ll_fuli.setOnClickListener(null);
                }
            }
        });

        // At start-up the row gets a handler only when the saved flag is true. Otherwise taps on
        // it do nothing until the switch is turned on.
        if (isOpen){
            ll_fuli.setOnClickListener(this::onClick);
        }
    }

    @Override
    protected void action() {
        tv_code.setText("你的用户ID:" + getUserCode());
        title_text.setText("个人中心");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_image:   //返回键
                finish();
                break;

            case R.id.ll_clear:     //清除缓存
                clearData();
                break;

            case R.id.ll_fuli:
                setIntent(getContext(), LittleSisterActivity.class, null, 0);
                break;
            case R.id.ll_feedback:
                setIntent(getContext(), FeedbackActivity.class, null, 0);
                break;

            case R.id.ll_welfare:
                setIntent(getContext(), WelfareCenterActivity.class, null, 0);
                break;
        }
    }
    /**
     * 清除缓存
     */
    private void clearData() {
        if(mClearAppDialog==null){
            mClearAppDialog =new ClearAppDialog(this,true);
            mClearAppDialog.tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mClearAppDialog.cancelDialog();
                }
            });
            mClearAppDialog.tv_confirm_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed first, and the success toast follows the
                    // clearAllCache call directly, with no result checked.
                    mClearAppDialog.cancelDialog();
                    DataCleanManager.clearAllCache(getContext());
                    MyToast.setLongToast("清除缓存成功");
                }
            });
        }
        // The size is recomputed every time the dialog opens, so it includes cache written since
        // the last clear. If computing it throws, the error is printed and the dialog still opens
        // with whatever title it had before.
        try {
            mClearAppDialog.setTitle("清除缓存："+DataCleanManager.getTotalCacheSize(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mClearAppDialog.showDialog();
    }

    /**
     * 获取用户码
     */
    private String getUserCode() {
        // The code is written by LoginActivity after a successful login. Until then this screen
        // shows "00000".
        return SpUtils.getString(getContext(), "usercode", "00000");
    }
}
