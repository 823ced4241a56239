/*
 * Collects free-text feedback and posts it together with the stored user code, closing the screen
 * once the server accepts it. Views are bound in finId and listeners are set in action, both
 * overrides of MyActivity. onClick routes the back and submit buttons, and submit only sends when
 * the field is non-empty.
 */
package com.example.wallpaper.main.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends MyActivity implements View.OnClickListener {




    ImageView back_image;
    TextView title_text;
    EditText edit_content;
    Button btn_submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

    }

    @Override
    protected void finId() {
        back_image=findViewById(R.id.back_image);
        title_text=findViewById(R.id.title_text);
        title_text.setText("反馈");
        edit_content=findViewById(R.id.edit_content);
        btn_submit=findViewById(R.id.btn_submit);

    }

    @Override
    protected void action() {
        btn_submit.setOnClickListener(this);
        back_image.setOnClickListener(this);
    }
    private void postFeedBack(String content){
        Map<String, String> map = new HashMap<>();
        map.put("content",content);
        map.put("usercode",getUserCode());
        RetrofitUtils.getApiService(3).postFeedBack(map).compose(RxHelper.observableIO2Main(getContext()))
                .subscribe(new StringObserver() {
                    @Override
                    public void onFailure(Throwable e, String errorMsg) {

                    }

                    @Override
                    public void onSuccess(String res) {
                        MyToast.setLongToast("提交成功");
                        finish();
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.btn_submit:
                String con=edit_content.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a string of spaces
                // is still sent.
                if(!TextUtils.isEmpty(con)){
                    postFeedBack(con);
                }else{
                    MyToast.setToast("请输入反馈内容");
                }
                break;

        }

    }

    private String getUserCode() {
        // Only reads the code and never generates one, unlike HomeActivity, so without a saved
        // value the default "00000" is sent.
        return SpUtils.getString(getContext(), "usercode", "00000");
    }
}
