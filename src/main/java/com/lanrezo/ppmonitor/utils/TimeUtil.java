/*
 * Formats the current time, or a millisecond epoch value, as text in the default time zone. Each
 * call creates its own SimpleDateFormat.
 */
package com.lanrezo.ppmonitor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentDate() {
        // A fresh formatter per call avoids sharing SimpleDateFormat, which is not thread-safe,
        // between callers.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String date = f.format(curDate);
        return date;
    }

    /**
     * 格式化日期
     *
     * @param time
     * @return
     */
    public static String dateToTime(Long time) {
        // time is milliseconds since the epoch. A null Long throws when it is unboxed here.
        Date date = new Date(time);
        // Short form without the year or seconds.
        SimpleDateFormat f = new SimpleDateFormat("MM-dd HH:mm");
        return f.format(date);
    }

    /**
     * 格式化日期
     *
     * @param time
     * @return
     */
    public static String dateToString(Long time) {
        Date date = new Date(time);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(date);
    }

}
