/*
 * Threshold tests that report whether a number, or the map distance between two points, lies
 * outside the band from -value to value.
 */
package com.lanrezo.ppmonitor.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * 计算工具类
 */

public class CaculateUtil {
    /**
     * True when the absolute value of val1 exceeds value. For example, value 5 gives true for 6
     * and -6 and false for 5 and -5.
     */
    public static boolean CompareDValue(double val1, double value) {
        boolean flag;
        if (val1 > value || val1 < -value) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    public static boolean CompareDistance(LatLng point1, LatLng point2, double value) {
        boolean flag;
        // The distance between the two points is computed by the map SDK and then checked with the
        // same band test as CompareDValue.
        double distance = DistanceUtil.getDistance(point1, point2);
        if (distance > value || distance < -value) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
