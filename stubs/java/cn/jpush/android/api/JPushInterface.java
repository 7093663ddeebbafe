/*
 * Stand-in for the push service's client (cn.jpush), which can't be had here: it keeps the alias
 * that the app sets in memory and sends nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /**
     * The alias now set, or null; the tests read it.
     */
    public static String currentAlias() {
        return alias;
    }
}
