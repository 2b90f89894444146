/*
 * Keeps a static handle to the running application and a list of live activities. onCreate stores
 * the instance, which getInstance and getContext return, and registers lifecycle callbacks that
 * add each activity when it is created and remove it when it is destroyed. exit() finishes
 * whatever the list holds at that moment. Both getters return null until onCreate has run, so
 * FaPiaoBeanSqlUtil and ImgUtil, which call getContext, depend on the application having started.
 */
package com.syvolin.xyfapiao.AD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the shared context, and the list of open activities that exit() finishes.
 */
public class MyApp extends Application {

    private static MyApp mInstance;
    /**
     * Holds activities in creation order; only the two lifecycle callbacks below change it.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    public static MyApp getInstance() {
        return mInstance;
    }

    public static Context getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivityList.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }
        });
    }

    /**
     * 退出：关闭所有打开的界面
     */
    public void exit() {
        // Walks a copy, so removals made by onActivityDestroyed cannot change the list during the
        // loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }
}
