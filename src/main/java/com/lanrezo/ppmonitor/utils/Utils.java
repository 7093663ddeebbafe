/*
 * Helpers for debouncing clicks and for reading device identifiers. isFastClick keeps one static
 * timestamp that every caller shares. getDeviceID joins ANDROID_ID and Build.SERIAL, and falls
 * back to a random value when either fails isValid.
 */
package com.lanrezo.ppmonitor.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 工具类
 */

public class Utils {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * With the last accepted click at time t, a click at t+500 ms returns true and leaves t
     * unchanged. A click at t+1000 ms returns false and becomes the new t.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = curClickTime;
        }
        return flag;
    }


    /**
     * 获取设备的deviceId
     *
     * @param context
     * @return
     */
    public static String getIMSI(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            Logger.error("设备id", deviceId);
        } catch (Exception e) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取设备id
     *
     * @param context
     * @return
     */
    public static String getDeviceID(Context context) {
        String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String SERIAL = Build.SERIAL;
        String deviceId = ANDROID_ID;
        if (!isValid(ANDROID_ID) || !isValid(SERIAL)) {
            // The fallback is 32 random alphanumerics followed by the current milliseconds, so it
            // differs on every call unless the caller stores it.
            deviceId = CommonUtils.randomAlphanumeric(32) + System.currentTimeMillis();
        } else {
            deviceId = ANDROID_ID + SERIAL;
        }
        return deviceId;
    }

    public static boolean isValid(String id) {
        if (StringUtils.isEmpty(id)) {
            return false;
        }
        // IDs starting with "000000" are rejected in the same way as empty ones.
        if (id.startsWith("000000")) {
            return false;
        }
        return true;
    }
}
