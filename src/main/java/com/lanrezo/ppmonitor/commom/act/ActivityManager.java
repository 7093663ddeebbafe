/*
 * Keeps one process-wide record of open activities, in the order they were pushed. Code can use it
 * to find the most recent activity, finish them all, or end the app. Callers must push and pop
 * activities themselves, since the list changes only through those two methods.
 */
package com.lanrezo.ppmonitor.commom.act;

import android.app.Activity;

import com.lanrezo.ppmonitor.utils.Logger;

import java.util.LinkedList;

/**
 * Desc : App内Activity管理器
 */
public class ActivityManager {

    //单例实例
    private static ActivityManager instance = new ActivityManager();
    /**
     * Push order is kept and the last element is the top. The same activity pushed twice appears
     * twice, and popActivity removes only its first entry.
     */
    private LinkedList<Activity> activityList;

    /**
     * 返回管理器实例
     */
    public static ActivityManager getInstance() {
        if (null == instance) {
            synchronized (ActivityManager.class) {
                if (null == instance) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造方法
     */
    private ActivityManager() {
        activityList = new LinkedList<>();
    }

    /**
     * 压入Activity
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 弹出Activity
     *
     * @param activity
     */
    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 获取顶部Activity
     */
    public Activity getTopActivity() {
        // Throws NoSuchElementException when the list is empty. Nothing is removed.
        Logger.error("aaa", "--------" + activityList.getLast().getClass().getName() + "-----------");
        return activityList.getLast();
    }

    /**
     * Destroy all activity Method
     */
    public void finishAll() {
        // The try wraps the whole loop, so an exception from one finish call stops the loop and
        // leaves later activities unfinished. Finished activities also stay in the list.
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }
        } catch (Exception e) {
            Logger.error("ActivityManager", "Destroy all activity error,message :" + e.getMessage());
        }
    }

    /**
     * Method - 退出APP
     */
    public void exit() {
        finishAll();
        // Kills the current process right after the finish requests, so the app ends without
        // waiting for the activities to finish.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
