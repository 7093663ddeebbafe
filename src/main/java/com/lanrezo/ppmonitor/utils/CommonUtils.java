/*
 * Static helpers for random values, epoch-second timestamps, a device-based alias and salted MD5
 * request signatures. createAlias goes through DeviceUtils.getDeviceId and MD5Utils.md5, so its
 * 8-character prefix stays the same across calls only while getDeviceId takes its
 * ANDROID_ID-plus-serial branch.
 */
package com.lanrezo.ppmonitor.utils;

import android.content.Context;

import java.util.Random;

public class CommonUtils {

    /**
     * Returns a value in [0, upperLimit); Random.nextInt throws IllegalArgumentException when
     * upperLimit is zero or negative.
     */
    public static int randomInt(int upperLimit) {
        Random r = new Random();
        return r.nextInt(upperLimit);
    }

    /**
     * Integer division drops the milliseconds, so 1500 ms gives "1".
     */
    public static String currentTimeSeconds() {
        long timeMillis = System.currentTimeMillis();
        long t = timeMillis / 1000;
        return String.valueOf(t);
    }

    public static String createAlias(Context context, String phone) {
        String deviceId = MD5Utils.md5(DeviceUtils.getDeviceId(context));
        // The MD5 hex string is 32 chars long, so the first 8 always exist. Dots in phone and the
        // version become underscores: prefix "abcdefgh" with phone "x" gives
        // "abcdefgh_x_1_3_4_CT".
        String alias = deviceId.substring(0, 8) + "_" + phone + "_" + "1.3.4" + "_" + "CT_AND_A".substring(0, 2);
        alias = alias.replace(".", "_");
        Logger.error("\u522b\u540d", alias);
        return alias;
    }

    //signature字段
    public static String computeSignature(String accessToken, Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object p : args) {
            builder.append(p);
        }
        String salt = "YOUR_API_SALT";
        String signature = MD5Utils.md5(salt + builder.toString() + accessToken);
        return signature;

    }

    //signature字段
    public static String computeTokenSignature(String accessToken, Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object p : args) {
            builder.append(p);
        }
        String salt = "YOUR_TOKEN_SALT";
        String signature = MD5Utils.md5(salt + builder.toString() + accessToken);
        return signature;

    }

    /**
     * Each of the count characters is a letter or a digit with equal chance; a letter starts from
     * base 65 (uppercase) or 97 (lowercase) and adds 0-25. A count of zero or less returns an
     * empty string.
     */
    public static String randomAlphanumeric(int count) {
        String str = "";
        int sum = 0;
        Random rand = new Random();
        while (sum < count) {
            String type = rand.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(type)) // 字符  
            {
                int choice = rand.nextInt(2) % 2 == 0 ? 65 : 97;
                int val = rand.nextInt(26) + choice;
                str += (char) val;
            } else if ("num".equalsIgnoreCase(type)) // 数字
            {
                str += String.valueOf(rand.nextInt(10));
            }
            sum++;
        }
        return str;
    }


}
