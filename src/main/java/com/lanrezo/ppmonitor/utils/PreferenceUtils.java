/*
 * Reads and writes strings in private SharedPreferences; saveString and getString use the
 * "PPMonitor" file, while clearPreferences takes any file name.
 */
package com.lanrezo.ppmonitor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private static String prefsName = "PPMonitor";
    private static String fallbackValue = "";

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context, prefsName);
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored when saveString returns.
        editor.commit();
    }

    /**
     * Removes every key in the named file.
     */
    public static void clearPreferences(Context context, String preferencesName) {
        SharedPreferences.Editor editor = getEditor(context, preferencesName);
        editor.clear();
        editor.commit();
    }

    public static void clearDefaultPrefs(Context context) {
        clearPreferences(context, prefsName);
    }

    public static SharedPreferences getPreferences(Context context, String preferencesName) {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context, String preferencesName) {
        return getPreferences(context, preferencesName).edit();
    }

    /**
     * A null context returns "" whatever defaultValue is; otherwise defaultValue is returned only
     * when the key is absent.
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return fallbackValue;
        } else {
            String value = getPreferences(context, prefsName).getString(key, defaultValue);
            return value;
        }
    }

}
