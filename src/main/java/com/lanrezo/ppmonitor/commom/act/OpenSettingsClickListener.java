/*
 * Dialog button handler that opens the system settings page of the app for the activity held in
 * its field, then closes the dialog. The field must be set before a click.
 */
package com.lanrezo.ppmonitor.commom.act;

import android.content.DialogInterface;

import com.lanrezo.ppmonitor.utils.PermissionUtils;

class OpenSettingsClickListener  implements DialogInterface.OnClickListener{
     BaseActivity activity;
    @Override
    public void onClick(DialogInterface dialog, int i) {
        PermissionUtils.openAppSettings(activity);
        dialog.dismiss();
    }
}
