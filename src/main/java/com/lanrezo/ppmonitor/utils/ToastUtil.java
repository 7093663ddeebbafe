/*
 * Shows short toasts through one shared Toast that is created on first use and afterwards reused
 * with new text, so a new message replaces the one on screen. A static enable flag, switched by
 * stop and resume, silences show and showRed. cancel hides the shared toast and drops it, so the
 * next call creates a fresh one.
 */
package com.lanrezo.ppmonitor.utils;

import android.content.Context;
import android.text.Html;
import android.widget.Toast;

/**
 * Toast 工具类
 */

public class ToastUtil {

    private static Toast mToast;
    private static final String TAG = "ToastUtil";
    private static boolean enable = true;

    public static void show(Context context, final String text) {
        if (!enable) return;
        // Text rejected by StringUtils.isEmpty is ignored, so it never replaces a visible message.
        if (StringUtils.isEmpty(text)) return;
        try {
            if (mToast == null) {
                // The application context is used so that the cached static toast keeps no
                // reference to the caller's context.
                mToast = Toast.makeText(context.getApplicationContext(), text,
                        Toast.LENGTH_SHORT);
            } else {
                mToast.setText(text);
            }
            mToast.show();
        } catch (Exception e) {
            Logger.error(TAG, "toast failed:" + e.getMessage());
        }

    }

    public static void showRed(Context context, final String text) {
        if (!enable) return;
        if (StringUtils.isEmpty(text)) return;
        try {
            // The text is wrapped in a font tag and rendered with Html.fromHtml, so markup inside
            // text is interpreted too.
            String toastStr = "<font color='#dc224c'>" + text + "</font>";
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), Html.fromHtml(toastStr),
                        Toast.LENGTH_SHORT);
            } else {
                mToast.setText(Html.fromHtml(toastStr));
            }
            mToast.show();
        } catch (Exception e) {
            Logger.error(TAG, "toast failed:" + e.getMessage());
        }
    }

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    public static void resume() {
        enable = true;
    }

    public static void stop() {
        enable = false;
    }

}
