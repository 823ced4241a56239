package com.example.wallpaper.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.wallpaper.core.activity.MyActivity;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Base fragment: reads arguments under BUNDLE, inflates the layout, runs finId then action once,
 * and maps onResume and onPause to onVisible and onInvisible.
 */
public abstract class MyFragment extends RxFragment {

    protected static final String BUNDLE="BUNDLE";
    public Bundle bundle;
    /**
     * View cache keyed by id, rebuilt each time onCreateView runs.
     */
    private SparseArray<View> mViews;
    protected View convertView;
    protected MyActivity activity;
    //----------------------------成员变量--------------------------------------------------------

    /**
     * 布局是否加载完成
     */
    protected boolean isInit = false;//布局是否加载完成
    /**
     * one is never reset: a fragment whose view is destroyed and re-created gets its first layout
     * back, already bound by finId and action.
     */
    private boolean one = true;//只初始化一次数据
    protected boolean isVisible;//是否可见
    /**
     * 首次显示标志
     */
    protected boolean isFirstVisible = true;
    /**
     * 列表第一次进activity
     */
    public boolean overall = false;

    //----------------------------抽象方法--------------------------------------------------------
    //initView
    protected abstract void finId();
    //initData
    protected abstract void action();
    //显示时调用
    protected abstract void onVisible();
    //隐藏时调用
    protected abstract void onInvisible();
    //setContentView
    protected abstract int setContentView(Bundle bundle) ;

    //------------------------生命周期----------------------------------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //接数据
        if (getArguments() != null){
            bundle = getArguments().getBundle(BUNDLE);

        }
    }

    //不是常驻内存的，像隐藏界面，就会销毁。重新会调用onCreateView
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The saved instance state is passed on to setContentView, which returns the layout
        // resource id. A view re-created later reuses the first layout.
        convertView = convertView != null ? convertView : inflater.inflate(setContentView(savedInstanceState),container,false);
        isInit = true;
        mViews = new SparseArray<>();
        /*初始化控件和数据，只执行一次*/
        isCanLoadData();
        return convertView;
    }
    /*缓存查找到的控件，布局未加载时返回null*/
    @SuppressWarnings("unchecked")
    public <E extends View> E findView(int viewId) {
        if (convertView != null){
            View view = mViews.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                // A null result is stored too, so later lookups of a missing id keep returning
                // null without searching again.
                mViews.put(viewId, view);
            }
            return (E) view;
        }else {
            return null;
        }
    }


    /**
     * 只会进入一次
     */
    private void isCanLoadData() {

        // isInit is set just before this call, so the guard only blocks calls made before a layout
        // exists.
        if (!isInit) {//必须等布局加载完成
            return;
        }
        if (one){
            one = false;
            finId();
            action();
        }
    }

    /*你嵌套的层级越多，fragment生命周期的改变就越复杂。父fragment的生命周期比子fragment生命周期的回调要早一步。*/
    @Override
    public void onResume() {
        super.onResume();

        isVisible = true;
        onVisible();
        /*把当前页面需要初始化的代码放到这里,比如轮播条开启等*/
        if (isFirstVisible) {//第一次显示，都要延迟加载
            isFirstVisible = false;
            onFirstVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        onInvisible();
    }


    //---------------------------自定义函数----------------------------------------------------------

    /**
     * 首次显示
     */
    public void onFirstVisible() {

    }

    public Bundle backIntentData(Intent intent) {

        if (intent != null) {
            return intent.getBundleExtra("INTENT_KEY");
        }else {
            return new Bundle();
        }
    }

}
