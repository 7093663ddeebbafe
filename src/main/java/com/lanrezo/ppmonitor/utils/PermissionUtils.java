/*
 * Runtime permission helpers. API 22 and below count as granted because permissions are granted at
 * install; on newer versions missing ones are requested from an Activity and the answer arrives
 * later in that Activity's result callback with the given requestCode. openAppSettings opens the
 * app's own system settings page.
 */
package com.lanrezo.ppmonitor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    //打开系统应用设置界面
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    public static boolean hasPermission(Context context, String p) {
        return Build.VERSION.SDK_INT <= 22 || ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests only the permissions not yet granted, all in one call; nothing is requested when
     * every one is granted. context must be an Activity or the cast throws ClassCastException.
     */
    public static void requestPermissions(Context context, int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT > 22) {
            if (permissions == null) {
                return;
            }
            List<String> permissionList = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(p);
                }
            }

            if (permissionList.size() > 0) {
                ActivityCompat.requestPermissions((Activity) context, permissionList.toArray(new String[0]), requestCode);
            }
        }
    }

    /**
     * true means already granted; false means a request was just started, not that the user
     * refused. context must be an Activity when a request is made.
     */
    public static boolean checkAndRequestPermission(Context context, String p, int requestCode) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT > 22 && ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            ActivityCompat.requestPermissions((Activity) context, new String[]{p}, requestCode);
        }

        return granted;
    }


}
