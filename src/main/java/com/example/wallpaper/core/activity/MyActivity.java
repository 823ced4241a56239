package com.example.wallpaper.core.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.wallpaper.R;
import com.example.wallpaper.core.ActivityCollectorUtil;
import com.example.wallpaper.core.ui.MyToast;
import com.example.wallpaper.core.util.NetworkUtil;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

public abstract class MyActivity extends RxAppCompatActivity {

    public Handler handler = new MyHandler(this);
    /**
     * Static slot holding the last resumed activity; it is cleared when that activity is
     * destroyed.
     */
    private static MyActivity activity;
    /**
     * Returns null before any MyActivity has resumed, or after the last resumed one is destroyed
     * and no other has resumed since.
     */
    public static MyActivity getContext() {
        return activity;
    }
    //----------------------------成员变量---------------------------------------------------------
    public int statusBarHeight;//状态栏高度
    /**
     * Guards the one-time finId/action call in onResume; it becomes false on the first resume and
     * is never set back.
     */
    public boolean one = true;//初始化标志（不用不要删）
    public boolean overall = false;//列表第一次进activity
    //----------------------------抽象方法---------------------------------------------------------
    /**
     * 初始化控件
     */
    protected abstract void finId();

    /**
     * 初始化控件数据
     */
    protected abstract void action();

    /**
     * Handler回调
     *
     * @param msg :
     */
    public void toDo(Message msg) {

    }

    //-----------------------------声明周期--------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Pairs with removeActivity in onDestroy, so the collector's list tracks activities
        // between creation and destruction.
        ActivityCollectorUtil.getInstance().addActivity(this);

        // Runs on every creation, so each new activity shows the toast while the network type
        // reads as 0.
        NetworkJudgment();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both slots point at the newest resumed activity; the static field is what getContext
        // returns.
        ActivityCollectorUtil.getInstance().setCurrentActivity(this);
        activity = this;
        // Running this on the first resume places it after the subclass's whole onCreate,
        // including a setContentView call made after super.onCreate; later resumes skip it.
        if (one) {
            one = false;
            finId();
            action();
        }

        //获取状态栏高度
        Rect rect = new Rect();
        // The visible display frame starts below the status bar, so its top is taken as the bar
        // height; a frame whose top is at y=63 gives statusBarHeight 63.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ActivityCollectorUtil.getInstance().removeActivity(this);
        handler.removeCallbacksAndMessages(null);
        // Clears the static slot only if no other activity has resumed since; otherwise the newer
        // activity would lose it.
        if (activity == this) {
            activity = null;
        }

    }

    //----------------------------自定义函数--------------------------------------------------------

    protected void NetworkJudgment() {
        //判断有网没网
        if (NetworkUtil.getAPNType(this) == 0) {
            MyToast.setToast("当前网络异常");
        }
    }


    /**
     * 透明化状态栏
     */
    protected void transparencyBar(boolean blackTxtColor) {
        // From 5.0 the translucent flag is cleared and the layout goes full screen so content
        // draws behind the bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor
        // to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (blackTxtColor) {
                // The light-status flag gives dark status icons and only takes effect from Android
                // 6.0; LAYOUT_STABLE is set only in the other branch.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4-5.0
            // On 4.4 only a translucent bar is available, so blackTxtColor has no effect there.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 隐藏状态栏
     */
    protected void HideBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * flag为8时去掉导航栏
     */
    protected void setNavigationBar(int flag) {
        View decorView = getWindow().getDecorView();
        // Any value other than 8 leaves the decor view untouched.
        if (8 == flag){
            // Replaces all other system UI visibility flags with hide-navigation alone.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * 6.0以上改变状态栏颜色
     */
    public void setStatusBar(int colorId, boolean isBlack) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            // Passing -1 selects the default colorBackground resource; any other value must be a
            // color resource id.
            if (colorId != -1) {
                window.setStatusBarColor(getApplicationContext().getColor(colorId));
            } else {
                window.setStatusBarColor(getApplicationContext().getColor(R.color.colorBackground));
            }
            if (isBlack){//自带黑色字体模式
                // Sets the light-status flag alone, replacing any flags set earlier, for example
                // by transparencyBar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                // Clears only the light-status flag, so status bar text turns light and the other
                // flags stay.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * 更改ActionBar
     */
    protected ActionBar setActionBar(int layoutId, int colorActionBarId, int colorStatusBarId, boolean isBlack) {

        ActionBar actionBar = getSupportActionBar();
        // Replaces the other display options, so only the custom view is shown, with no title or
        // home element.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(layoutId);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, colorActionBarId)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 6.0 only the action bar changes; the status bar color and text mode
            // are left as they are.
            getWindow().setStatusBarColor(getApplicationContext().getColor(colorStatusBarId));
            if (isBlack){//自带黑色字体模式
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        return actionBar;
    }

    /**
     * @param activity :
     * @param cls      :
     * @param bundle   :
     * @param code     :是否需要返回
     */
    public void setIntent(Activity activity, Class cls, Bundle bundle, int code) {

        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            // The bundle travels nested under INTENT_KEY; getIn and backIntentData read it back
            // from the same key.
            intent.putExtra("INTENT_KEY", bundle);
        }
        // A non-zero code starts the activity for a result and comes back in onActivityResult; 0
        // means no result is wanted.
        if (code != 0) {
            startActivityForResult(intent, code);
        } else {
            startActivity(intent);
        }
    }

    /**
     * @param bundle :     返回中间件
     */
    public void backIntent(Bundle bundle) {

        Intent intent = new Intent();
        // The caller receives this intent in onActivityResult together with RESULT_OK; the
        // activity finishes right after.
        intent.putExtra("INTENT_KEY", bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 从上个页面返回数据
     *
     * @param intent :
     */
    public Bundle backIntentData(Intent intent) {

        // A null intent yields an empty Bundle, but an intent without the INTENT_KEY extra yields
        // null.
        if (intent != null) {
            return intent.getBundleExtra("INTENT_KEY");
        }else {
            return new Bundle();
        }
    }

    /**
     * 取上个页面传过来的数据
     */
    protected Bundle getIn() {

        // Returns null when the starting intent carried no bundle, for example when setIntent was
        // called with a null bundle.
        return getIntent().getBundleExtra("INTENT_KEY");
    }

    /**
     * 防止内存泄露
     */
    public class MyHandler extends Handler {
        //和 Activity 弱引用
        private final WeakReference<MyActivity> mWeakReference;

        public MyHandler(Activity activity) {
            // Throws ClassCastException unless the activity passed in is a MyActivity.
            mWeakReference = new WeakReference<>((MyActivity) activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (mWeakReference.get() == null) {
                return;
            }
            mWeakReference.get().toDo(msg);
        }
    }

    //重置为默认配置，使字体大小不随系统设置变化
    @Override
    public Resources getResources() {
        // Runs on every call, overwriting the configuration with defaults, so the font scale
        // becomes 1 whatever the system text size setting is.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * findView并把当前对象转型成View
     */
    public <E extends View> E findView(int id) {

        // The return type is inferred from the assignment target, so callers need no cast.
        return findViewById(id);
    }

    //----------------------------跳转动画----------------------------------------------------------

    public void AnimationEvent(Activity activity) {

        //如果版本低于5.1
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1){
            // Below 5.1 no enter transition is set and the default window animation applies.
            return;
        }
        // Reads the name stored by the five-argument setIntent on the launching side.
        String transition = activity.getIntent().getStringExtra("EXTRA_TRANSITION");
        if (transition == null){
            return;
        }
        // A name that matches no case leaves the window's enter transition unchanged.
        switch (transition){
            case "SLIDE_RIGHT":
                Transition transform = TransitionInflater.from(activity).inflateTransition(R.transition.slide_right);
                getWindow().setEnterTransition(transform);
                break;
            case "SLIDE_BOTTOM":
                transform = TransitionInflater.from(activity).inflateTransition(R.transition.slide_bottom);
                getWindow().setEnterTransition(transform);
                break;
            case "FADE_FAST":
                transform = TransitionInflater.from(activity).inflateTransition(R.transition.fade_fast);
                getWindow().setEnterTransition(transform);
                break;
            case "FADE_SLOW":
                transform = TransitionInflater.from(activity).inflateTransition(R.transition.fade_slow);
                getWindow().setEnterTransition(transform);
                break;
            case "EXPLODE":
                transform = TransitionInflater.from(activity).inflateTransition(R.transition.explode);
                getWindow().setEnterTransition(transform);
                break;
            case "EXPLODE_BOUNCE":
                transform = TransitionInflater.from(activity).inflateTransition(R.transition.explode_bounce);
                getWindow().setEnterTransition(transform);
                break;

        }
    }

    /**
     * Like the four-argument setIntent, but it also stores the transition name read by
     * AnimationEvent and starts through the given activity.
     */
    public void setIntent(Activity activity, Class cls, Bundle bundle, String ITEM,int code) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtra("INTENT_KEY", bundle);
        }
        if (ITEM != null) {
            intent.putExtra("EXTRA_TRANSITION", ITEM);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Scene transition options with no shared elements, so that the target window's enter
            // transition runs.
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity);

            if (code != 0) {
                activity.startActivityForResult(intent, code,activityOptions.toBundle());
            } else {
                activity.startActivity(intent,activityOptions.toBundle());
            }
        }else {
            if (code != 0) {
                activity.startActivityForResult(intent, code);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    //---------------------------------列表动画--------------------------------------------------

    public void runLayoutAnimation(RecyclerView view){

        //overall为true时才执行动画
        overall = true;
        final Context context = view.getContext();

        //加载动画
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                context, R.anim.layout_animation_from_bottom);

        // The order matters: set the controller, refresh the data, then schedule, so the items
        // animate in on the next layout pass.
        view.setLayoutAnimation(controller);
        // Throws NullPointerException if no adapter is attached yet.
        view.getAdapter().notifyDataSetChanged();
        view.scheduleLayoutAnimation();
    }


    //---------------------------------软键盘----------------------------------------------------

    /**
     * 显示键盘,需要获取焦点
     *
     * @param editText :
     */
    public static void showInputMethod(Activity activity,EditText editText) {
        //获得焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // ALWAYS_VISIBLE shows the keyboard whenever this window gains focus, not only now, until
        // the mode is changed.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }
}
