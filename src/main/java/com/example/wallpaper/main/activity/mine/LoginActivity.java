/*
 * Runs a combined sign-in and sign-up screen: one button logs in or registers depending on the
 * type flag, which the register link toggles. Valid input is posted to the server. A successful
 * login stores the returned user record and its user code in shared preferences under "userinfo"
 * and "usercode", which other screens read, and then closes the screen. Meanwhile a random
 * portrait wallpaper is fetched for the background: the one cached under "loginBG" is shown at
 * once, and each fetch replaces that cache so the next visit shows a new picture.
 */
package com.example.wallpaper.main.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.http.MyImageLoader;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.http.model.HttpData;
import com.example.wallpaper.main.http.model.UserBean;
import com.example.wallpaper.main.http.model.WallpaperBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.http.observer.StringProgressObserver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录注册页面
 */
public class LoginActivity extends MyActivity implements View.OnClickListener {

    private Button btn_login;
    private TextView tv_register;
    private TextView title_text;
    private ImageView back_image;
    private RelativeLayout rl_back;
    private EditText et_phone;
    private EditText et_password;
    private ImageView iv_img;
    /**登录注册标识*/
    private int type = 0;

    private String strPhone;
    private String strPassword;
    private TextView tv_forget_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
    @Override
    protected void finId() {
        title_text = findView(R.id.title_text);
        btn_login = findView(R.id.btn_login);
        et_phone = findView(R.id.et_phone);
        et_password = findView(R.id.et_password);
        tv_register = findView(R.id.tv_register);
        iv_img = findView(R.id.iv_img);
        back_image = findView(R.id.back_image);

        // Shows the background saved by an earlier visit right away. On a first visit nothing is
        // stored, so the image stays empty until getSearchVertical loads one.
        String loginBG = SpUtils.getString(getContext(), "loginBG", null);
        if (loginBG != null){
            MyImageLoader.ImageLoaderShow(loginBG,iv_img,0,-1);
        }
    }

    @Override
    protected void action() {
        // action uses the views assigned in finId, so finId must already have run.
        title_text.setText("登录/注册");
        btn_login.setOnClickListener(this::onClick);
        tv_register.setOnClickListener(this::onClick);
        back_image.setOnClickListener(this::onClick);
        getSearchVertical();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_image:
                finish();
                break;
            case R.id.tv_register:
                // type 0 means login and 1 means register. Each tap flips it and relabels both the
                // link and the main button: the link names the mode you would switch to, and the
                // button names the action it now performs.
                if (type == 0){
                    type = 1;
                    tv_register.setText("去登陆");
                    btn_login.setText("立即注册");
                }else {
                    type = 0;
                    tv_register.setText("立即注册");
                    btn_login.setText("登录");
                }
                break;

            case R.id.btn_login:
                strPhone = et_phone.getText().toString();
                strPassword = et_password.getText().toString();

                if (TextUtils.isEmpty(strPhone)){
                    MyToast.setToast("请输入账号");
                } else {
                    // An account passes if it contains '@' anywhere or is exactly 11 characters
                    // long, with no other format check. "a@b" passes, while a 10-character number
                    // gets the phone-number message.
                    if (strPhone.contains("@") ||strPhone.length() == 11){
                        if (TextUtils.isEmpty(strPassword)){
                            MyToast.setToast("密码不能为空");
                        } else {
                            // The password is only checked for being non-empty, and only after the
                            // account check, so an empty account is reported before an empty
                            // password.
                            if (type == 0){
                                //登录
                                initData(strPhone,strPassword);
                            } else {
                                //注册
                                initDataRegister(strPhone,strPassword);
                            }
                        }
                    } else {
                        MyToast.setToast("请输入正确的手机号");
                    }
                }

                break;
        }
    }

    /**
     * Posts username and password as a map. On code "200" the data object is serialised back to
     * JSON for "userinfo", its user code is stored separately, and only then does the screen
     * close. Any other code shows the server message and leaves the form filled in.
     */
    private void initData(String strPhone, String strPassword) {
        Map<String,String> map = new HashMap<>();
        map.put("username",strPhone);
        map.put("password",strPassword);
        RetrofitUtils.getApiService(3)
                .postLogin(map)
                .compose(RxHelper.observableIO2Main(getContext()))
                .subscribe(new StringProgressObserver(getContext()){
                    @Override
                    public void onSuccess(String response) {
                        HttpData<UserBean>  bean = MyApplication.getMyGson().fromJson(response,
                                new TypeToken<HttpData<UserBean>>(){}.getType());
                        if (bean.getCode().equals("200")){
                            SpUtils.putString(MyActivity.getContext(),"userinfo",
                                    MyApplication.getMyGson().toJson(bean.getData()));

                            // SetActivity, TianGouActivity and WelfareCenterActivity read
                            // "usercode" back, and fall back to "00000" until this write has
                            // happened.
                            SpUtils.putString(MyActivity.getContext(),"usercode",bean.getData().getUser_code());
                            LoginActivity.this.finish();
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
     * Sends the same map as login to the register endpoint. The server message is shown whatever
     * the code, and the screen neither closes nor switches back to login mode.
     */
    private void initDataRegister(String strPhone, String strPassword) {
        Map<String,String> map = new HashMap<>();
        map.put("username",strPhone);
        map.put("password",strPassword);
        RetrofitUtils.getApiService(3)
                .postRegister(map)
                .compose(RxHelper.observableIO2Main(getContext()))
                .subscribe(new StringProgressObserver(getContext()){
                    @Override
                    public void onSuccess(String response) {
                        HttpData<UserBean>  bean = MyApplication.getMyGson().fromJson(response,
                                new TypeToken<HttpData<UserBean>>(){}.getType());

                        MyToast.setToast("" + bean.getMsg());
                        if (bean.getCode().equals("200")){
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String key) {
                    }
                });
    }

    /**
     * Picks a random page offset. Each factor is a random number in [0,10) truncated to 0..9, so
     * skip is their product, from 0 to 81. For example, 3.7 and 5.2 give 3*5 = 15. Small offsets,
     * and 0 in particular, come up far more often than large ones.
     */
    public void getSearchVertical() {

        double v = Math.random() * 10;
        double v1 = Math.random() * 10;

        int skip = (int)v * ((int)v1);

        RetrofitUtils.getApiService()
                .getClassifyDataDetails("4e4d610cdf714d2966000000", skip + "","hot",MyApplication.isAdult)
                .compose(RxHelper.observableIO2Main(this))
                .subscribe(new StringObserver(){
                    @Override
                    public void onSuccess(String result) {
                        JsonObject root = new JsonParser().parse(result).getAsJsonObject();
                        String code = root.get("code").getAsString();
                        // Only a response whose code is the string "0" is used, and the wallpapers
                        // are read from res.vertical.
                        if(code.equals("0")){
                            JsonObject data = root.get("res").getAsJsonObject();
                            List<WallpaperBean> list = MyApplication.getMyGson()
                                    .fromJson(data.getAsJsonArray("vertical")
                                            ,new TypeToken<List<WallpaperBean>>(){}.getType());

                            // The new image is shown only if nothing was cached, so a screen
                            // already showing a cached picture does not change mid-visit. The
                            // first item is then stored for the next visit either way.
                            if (SpUtils.getString(MyActivity.getContext(),"loginBG",null) == null){
                                MyImageLoader.ImageLoaderShow(list.get(0).getImg(),iv_img,0,-1);
                            }
                            SpUtils.putString(MyActivity.getContext(),"loginBG",list.get(0).getImg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String key) {
                    }
                });
    }
}
