/*
 * Keeps one list of live activities so the app can finish them all at once or exit. Activities add
 * themselves when created and remove themselves when destroyed, as BaseActivity does.
 */
package com.lanrezo.ppmonitor.commom.act;

import android.app.Activity;
import android.os.Process;

import com.lanrezo.ppmonitor.utils.Logger;

import java.util.LinkedList;

public class ActivityStack {
    private static ActivityStack instance = new ActivityStack();
    private LinkedList<Activity> activities = new LinkedList<>();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    return new ActivityStack();
                }

            }

        }
        return instance;
    }


    public void addActivity(Activity activity) {
        activities.add(activity);

    }

    /**
     * 结束所有活动
     */
    public void finishAll() {
        // Finishing only requests the close, so each activity stays in the list until its own
        // onDestroy calls removeActivity. The first exception stops the loop, and later activities
        // stay open.
        for (Activity activity : activities) {
            try {
                activity.finish();
            } catch (Exception e) {
                Logger.error("ActivityManager", "Destroy all activity error,message :"
                        + e.getMessage());
                break;
            }
        }

    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exitApp() {
        finishAll();
        // Kills the current process once the finish requests are made, so nothing after this line
        // runs.
        Process.killProcess(Process.myPid());
    }

}
