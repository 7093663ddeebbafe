/*
 * True when value lies strictly outside ±threshold: with threshold 5, 6 and -6 give true and 5
 * gives false.
 */
package com.lanrezo.ppmonitor.utils;

public class ThresholdUtils {

    public static boolean exceedsThreshold(double value, double threshold) {
        boolean result = false;
        if (value > threshold || value < -threshold) {
            result = true;
        }
        return result;
    }

}
