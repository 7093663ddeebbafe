package com.lanrezo.ppmonitor.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityUtils {

    /**
     * Sets the window brightness to level on the 0 to 255 scale.
     */
    public static void setScreenLockLevel(Activity activity, int level) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = level / 255f;
        activity.getWindow().setAttributes(params);
    }
}
