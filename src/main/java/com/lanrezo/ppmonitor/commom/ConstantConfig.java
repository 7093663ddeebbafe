/*
 * Holds fixed String constants that identify the app, namely its id, flag, version, option, system
 * and package, plus two key values. Because they are compile-time constants, code that reads them
 * gets a copy of each value.
 */
package com.lanrezo.ppmonitor.commom;

public class ConstantConfig {

    public static final String MD5_KEY = "YOUR_MD5_KEY";
    public static final String APPID = "CT_AND_A";
    public static final String APP_FLAG = "YA";
    // 版本
    public static final String APP_VERSION = "0_1";
    public static final String APP_OPTION = "baidu";
    // 所属系统
    public static final String APP_SYSTEM = "android";
    //token 密钥
    public static final String TOKEN_KEY = "YOUR_TOKEN_KEY";
    public static final String PACKAGE_NAME = "com.lanrezo.ppmonitor";
}
