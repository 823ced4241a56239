/*
 * Keeps a process-wide registry of live activities, reached through one lazily created instance,
 * plus a separate static slot for the activity marked current. Activities are added without
 * duplicates, removed by identity, and can all be asked to finish at once.
 */
package com.example.wallpaper.core;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityCollectorUtil {
    private static ActivityCollectorUtil activityCollectorUtil;
    private ArrayList<Activity> mActivityList = new ArrayList<>();
    private static volatile Activity mCurrentActivity;
    private ActivityCollectorUtil(){}
    public static ActivityCollectorUtil getInstance(){
        if(activityCollectorUtil == null){
            activityCollectorUtil =new ActivityCollectorUtil();
        }
        return activityCollectorUtil;
    }
    public void addActivity(Activity activity) {
        // The contains check keeps an activity registered once even if addActivity runs again for
        // it.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    // 移除Activity
    public void removeActivity(Activity activity) {
        mActivityList.remove(activity);
    }

    // 销毁所有的Activity
    public void finishAllActivity(int index) {
        for (Activity activity : mActivityList) {
            // Activities already finishing are skipped; entries stay in the list until
            // removeActivity runs.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    // 添加当前正在显示的activity,在MyActivity里的onResume()中
    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    // 获取当前的activity
    public Activity currentActivity() {
        return mCurrentActivity;
    }

}
