package com.lanrezo.ppmonitor.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string to fit, so "13800000000" passes but "138000000000" fails.
        return phone != null && phone.matches("1\\d{10}");
    }
}
