/*
 * Builds a device identifier from ANDROID_ID joined with the hardware serial, falling back to a
 * random value when either part fails isValidSerial.
 */
package com.lanrezo.ppmonitor.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtils {
    private static long lastUsedTime;

    //获取设备标识
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String serial = null;
        // From API 26 the serial is read only with READ_PHONE_STATE; without it serial stays null
        // and the random branch is taken.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                serial = Build.getSerial();
            }
        } else {
            serial = Build.SERIAL;
        }

        if (isValidSerial(id) && isValidSerial(serial)) {
            id = id + serial;
        } else {
            // 32 random alphanumerics plus the current millis, so this value differs on each call.
            id = CommonUtils.randomAlphanumeric(32) + System.currentTimeMillis();
        }
        return id;
    }

    /**
     * Rejects values StringUtils.isEmpty reports as empty and any starting with "000000".
     */
    public static boolean isValidSerial(String serial) {
        boolean result = false;
        if (!StringUtils.isEmpty(serial) && !serial.startsWith("000000")) {
            result = true;
        }
        return result;
    }

}
