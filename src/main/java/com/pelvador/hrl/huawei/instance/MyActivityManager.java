/*
 * Process-wide singleton that keeps the current Activity behind a weak reference, so holding it
 * does not stop a finished activity from being garbage collected.
 */
package com.pelvador.hrl.huawei.instance;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 保存当前Activity对象
 */
public class MyActivityManager {

    private static MyActivityManager mInstance = new MyActivityManager();

    public static MyActivityManager getInstance() {
        return mInstance;
    }


    private WeakReference<Activity> sCurrentActivityWeakRef;


    /**
     * Returns null if nothing was set or the activity has been collected; callers must check.
     */
    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }

}
