/*
 * Sets and clears the push alias, saving each request's sequence number under "JPushSquence" so
 * clearAlias sends the number setAlias last used.
 */
package com.lanrezo.ppmonitor.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Random;

public class JPushAliasUtils {
    public static void clearAlias(Context context) {
        String sequence = PreferenceUtils.getString(context.getApplicationContext(), "JPushSquence", "");
        // No stored sequence gives 0; Integer.valueOf throws NumberFormatException if the stored
        // text is not a number.
        JPushInterface.deleteAlias(context, "".equals(sequence) ? 0 : Integer.valueOf(sequence));
    }

    public static void setAlias(Context context, String alias) {
        // Bound is exclusive, so the value is always in [0, Integer.MAX_VALUE) and parses back as
        // an int in clearAlias.
        int sequence = new Random().nextInt(Integer.MAX_VALUE);
        PreferenceUtils.saveString(context.getApplicationContext(), "JPushSquence", String.valueOf(sequence));
        JPushInterface.setAlias(context, sequence, alias);
    }
}
