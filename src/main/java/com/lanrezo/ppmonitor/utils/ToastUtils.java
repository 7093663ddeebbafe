/*
 * Shows short toasts through one shared Toast that is retexted and shown again, so a new message
 * replaces the visible one rather than queueing.
 */
package com.lanrezo.ppmonitor.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    private static boolean toastEnabled = true;

    public static void enableToast() {
        toastEnabled = true;
    }

    public static void disableToast() {
        toastEnabled = false;
    }

    /**
     * Returns quietly when disabled or when msg is empty; other failures are logged, not thrown.
     */
    public static void showToast(Context context, String msg) {

        if (!toastEnabled) {
            return;
        }
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        try {
            if (toast == null) {
                // Built from the application context, so the static reference holds no Activity.
                toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        } catch (Exception e) {
            Logger.error("ToastUtil", "toast failed:" + e.getMessage());
        }
    }

}
