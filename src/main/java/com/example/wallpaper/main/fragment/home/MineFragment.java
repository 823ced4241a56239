/*
 * Builds the profile screen. finId looks up the menu rows, routes their clicks to onClick, and
 * restores a preference-backed switch that enables one extra row. action shows a five-digit user
 * code that is generated once and kept in SpUtils under "usercode". onClick opens login, settings,
 * about and other activities by view id. The private helpers reuse the stored code: one asks the
 * server whether the user has a username and can show a bind dialog, the other caches the returned
 * UserBean as JSON under "userinfo"; a cache-clearing dialog is built lazily and reused.
 */
package com.example.wallpaper.main.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.activity.MyActivity;
import com.example.wallpaper.core.fragment.MyFragment;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.DataCleanManager;
import com.example.wallpaper.core.util.SpUtils;
import com.example.wallpaper.main.MyApplication;
import com.example.wallpaper.main.WebActivity;
import com.example.wallpaper.main.activity.home.AboutActivity;
import com.example.wallpaper.main.activity.home.FeedbackActivity;
import com.example.wallpaper.main.activity.home.LittleSisterActivity;
import com.example.wallpaper.main.activity.mine.LoginActivity;
import com.example.wallpaper.main.activity.mine.SetActivity;
import com.example.wallpaper.main.activity.mine.TianGouActivity;
import com.example.wallpaper.main.activity.mine.WelfareCenterActivity;
import com.example.wallpaper.main.http.model.HttpData;
import com.example.wallpaper.main.http.model.UserBean;
import com.example.wallpaper.main.http.net.RetrofitUtils;
import com.example.wallpaper.main.http.net.RxHelper;
import com.example.wallpaper.main.http.observer.StringObserver;
import com.example.wallpaper.main.ui.BindUserDialog;
import com.example.wallpaper.main.ui.ClearAppDialog;
import com.google.gson.reflect.TypeToken;

import java.security.SecureRandom;

public class MineFragment extends MyFragment implements View.OnClickListener {
    private ImageView iv_head;
    RelativeLayout ll_fuli, ll_feedback, ll_welfare, ll_clear, ll_about, ll_invitaion, ll_tiangou, ll_dating, ll_user;
    private String download = "https://files.example/wallpaper";
    private TextView tv_code, tv_login, tv_user_code, tv_name;

    ClearAppDialog mClearAppDialog;

    public static MineFragment newInstance(Bundle bundle) {
        MineFragment fragment = new MineFragment();
        Bundle b = new Bundle();
        b.putBundle("BUNDLE", bundle);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int setContentView(Bundle savedInstanceState) {
        return R.layout.fragment_mine;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other fragments, this sets activity regardless of arguments, since finId and
        // the click handlers use it.
        activity = (MyActivity) getActivity();
    }

    Switch my_switch;
    private boolean isOpen;

    @Override
    protected void finId() {
        iv_head = findView(R.id.iv_head);
        ll_fuli = findView(R.id.ll_fuli);
        ll_clear = findView(R.id.ll_clear);

        ll_invitaion = findView(R.id.ll_invitaion);


        ll_about = findView(R.id.ll_about);
        ll_feedback = findView(R.id.ll_feedback);
        ll_welfare = findView(R.id.ll_welfare);

        tv_code = findView(R.id.tv_code);

        ll_tiangou = findView(R.id.ll_tiangou);
        ll_dating = findView(R.id.ll_dating);
        ll_user = findView(R.id.ll_user);
        tv_login = findView(R.id.tv_login);
        tv_name = findView(R.id.tv_name);
        tv_user_code = findView(R.id.tv_user_code);


        // Every row shares this fragment's onClick, which picks the action by view id.
        ll_clear.setOnClickListener(this::onClick);
        ll_tiangou.setOnClickListener(this::onClick);
        ll_about.setOnClickListener(this::onClick);
        ll_invitaion.setOnClickListener(this::onClick);

        ll_feedback.setOnClickListener(this::onClick);
        ll_welfare.setOnClickListener(this::onClick);

        ll_dating.setOnClickListener(this::onClick);
        ll_user.setOnClickListener(this::onClick);
        tv_login.setOnClickListener(this::onClick);
        my_switch = findView(R.id.my_switch);
        // The switch state persists in SpUtils under "my_switch", defaulting to false on first
        // run, and is restored before the listener is attached, so setChecked here triggers no
        // write.
        isOpen = SpUtils.getBoolean(activity, "my_switch", false);
        my_switch.setChecked(isOpen);

        my_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the switch on saves true and attaches the ll_fuli click handler right
                // away; turning it off saves false and removes it.
                if (isChecked) {
                    SpUtils.putBoolean(activity, "my_switch", true);
                    ll_fuli.setOnClickListener(MineFragment.this::onClick);
                    MyToast.setLongToast("开启后下次进入图片列表会增加小姐姐数量~\n点我一下试试");
                } else {
                    SpUtils.putBoolean(activity, "my_switch", false);
                    ll_fuli.setOnClickListener(null);
                }
            }
        });
        // Covers the case where the switch was already on at startup, since the change listener
        // only fires on later toggles.
        if (isOpen) {
            ll_fuli.setOnClickListener(this::onClick);
        }

    }


    @Override
    protected void action() {

        // getUserCode both reads the stored code and, on first use, creates it.
        tv_user_code.setText(getUserCode());
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; the invitation row opens WebActivity with MyApplication.url under
        // "URL", and some cases launch through MyActivity.getContext() rather than the captured
        // activity.
        switch (v.getId()) {

            case R.id.tv_login:
                activity.setIntent(activity, LoginActivity.class, null, 0);
                break;
            case R.id.ll_invitaion:
                Bundle bundle = new Bundle();
                bundle.putString("URL", MyApplication.url);
                MyActivity.getContext().setIntent(MyActivity.getContext(), WebActivity.class, bundle, 0);
                break;
            case R.id.ll_about:
                MyActivity.getContext().setIntent(MyActivity.getContext(), AboutActivity.class, null, 0);

                break;
            case R.id.ll_dating:
                MyToast.setLongToast("预计下个版本发布!");
                break;
            case R.id.ll_user:
                activity.setIntent(activity, SetActivity.class, null, 0);
                break;
            case R.id.ll_tiangou:
                activity.setIntent(activity, TianGouActivity.class, null, 0);
                break;
            case R.id.ll_clear:
                clearData();
                break;
            case R.id.ll_feedback:
                activity.setIntent(activity, FeedbackActivity.class, null, 0);
                break;
            case R.id.ll_welfare:
                activity.setIntent(activity, WelfareCenterActivity.class, null, 0);
                break;
            case R.id.ll_fuli:
                activity.setIntent(activity, LittleSisterActivity.class, null, 0);
                break;

        }
    }

    /**
     * 清理数据弹窗
     */
    private void clearData() {
        // The dialog and its two button listeners are created only on the first call and reused
        // afterwards; the title is refreshed on every call so it shows the current cache size.
        if (mClearAppDialog == null) {
            mClearAppDialog = new ClearAppDialog(activity, true);
            mClearAppDialog.tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClearAppDialog.cancelDialog();
                }
            });
            mClearAppDialog.tv_confirm_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClearAppDialog.cancelDialog();
                    DataCleanManager.clearAllCache(activity);
                    MyToast.setLongToast("清除缓存成功");
                }
            });

        }
        // Computing the size can throw; the exception is only printed, so the dialog still opens
        // with its previous title or none.
        try {
            mClearAppDialog.setTitle("清除缓存：" + DataCleanManager.getTotalCacheSize(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClearAppDialog.showDialog();
    }

    private String getUserCode() {
        // "00000" is the default meaning no code is stored yet; in that case five random digits
        // from SecureRandom are built and saved, so later calls return the same code.
        String codes = SpUtils.getString(getContext(), "usercode", "00000");
        if (codes.equals("00000")) {
            StringBuffer randomCode = new StringBuffer();
            SecureRandom random = new SecureRandom();
            //随机数
            for (int i = 0; i < 5; i++) {
                randomCode.append(random.nextInt(10));
            }
            codes = randomCode.toString();
            SpUtils.putString(getContext(), "usercode", codes);
        }
        return codes;
    }


    private void getCheckUserBind() {
        String code = SpUtils.getString(getContext(), "usercode", "00000");
        // Without a stored code there is nothing to look up, so no request is made.
        if (code.equals("00000")) {
            return;
        }
        RetrofitUtils.getApiService(3).getUserInfoByCode(code).compose(RxHelper.observableIO2Main(activity)).subscribe(new StringObserver() {

            @Override
            public void onSuccess(String t) {

                // The raw response is parsed into HttpData wrapping a UserBean; only server code
                // "200" is handled, and an empty username shows the bind dialog when one has been
                // set.
                HttpData data = MyApplication.getMyGson().fromJson(t, new TypeToken<HttpData<UserBean>>() {
                }.getType());
                if (data.getCode().equals("200")) {
                    if (TextUtils.isEmpty(((UserBean) data.getData()).getUsername())) {
                        if (bindUserDialog != null)
                            bindUserDialog.showDialog();
                    }
                }


            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });

    }

    private BindUserDialog bindUserDialog;

    private void getUserInfo() {
        // Unlike getCheckUserBind, this does not skip the "00000" default and sends whatever code
        // is stored.
        String code = SpUtils.getString(getContext(), "usercode", "00000");
        RetrofitUtils.getApiService(3).getUserInfoByCode(code).compose(RxHelper.observableIO2Main(activity)).subscribe(new StringObserver() {
            @Override
            public void onSuccess(String t) {
                HttpData data = MyApplication.getMyGson().fromJson(t, new TypeToken<HttpData<UserBean>>() {
                }.getType());
                if (data.getCode().equals("200")) {
                    // On code "200" the UserBean is serialized back to JSON and stored under
                    // "userinfo", then onVisible is called; failures are ignored and leave the old
                    // cached value.
                    SpUtils.putString(getContext(), "userinfo", MyApplication.getMyGson().toJson(data.getData()));
                    //改变UI
                    onVisible();
                }

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {

            }
        });
    }

    @Override
    protected void onInvisible() {

    }


    @Override
    protected void onVisible() {

    }

}
