/*
 * Gathers the app's shared constants: an APK file name, a download folder, prompt text, and nested
 * groups of broadcast action names, stored-value key names, integer codes, arm and disarm state
 * values, and payment type names. Senders and receivers match on these values, so only the value,
 * not the field name, has to agree on both sides.
 */
package com.lanrezo.ppmonitor.commom;

import android.os.Environment;

import java.io.File;

public class DataConstant {

    public static final String APK_NAME = "PPMonitor.apk";

    /**
     * Built once when the class loads, from the external storage root plus ppmonitor/download. For
     * example, a root of /sdcard gives /sdcard/ppmonitor/download.
     */
    public static final String DEFAULT_LOCAL_FOLD = Environment.getExternalStorageDirectory() + File.separator + "ppmonitor" + File.separator + "download";

    public static final String ERROR_TIP = "errorTip";

    public static final String STRING_NO_NETWORK = "网络开小差了";

    /**
     * These action strings differ from the MESSAGE movement-detect ones only by the broadcast path
     * segment. A receiver registered for one set therefore does not get intents sent with the
     * other.
     */
    public static final class ACTION {
        /*启动开始检测广播*/
        public static final String ACTION_START_MOVEMENT_DETECT = "com.lanrezo.ppmonitor.action.MOVEMENT.DETECT.START";
        /*启动停止检测广播*/
        public static final String ACTION_STOP_MOVEMENT_DETECT = "com.lanrezo.ppmonitor.action.MOVEMENT.DETECT.STOP";
    }

    /**
     * The values here are the stored key names. Renaming a field is harmless, but changing a value
     * stops data saved earlier from being found under it.
     */
    public static final class PREFERENCE_NAME {
        public static final String IS_FIRST = "isFirst";
        public static final String IS_LOGIN = "isLogin";

        public static final String JPUSH_ALIAS = "JPushAlias";
        public static final String JPUSH_SEQUENCE = "JPushSquence";
        public static final String TOKEN = "token";
        public static final String PHONE = "phone";// 登陆使用的手机
        public static final String ALIAS = "alias";

        /*最后一次上传的时间*/
        public static final String LAST_RECORD_TIME = "lastRecordTime";

        //sim卡编号
        public static final String IMSI = "IMSI";

        //报警时间
        public static final String ALARM_WEEK = "alarmWeek";
    }

    public static final class USER {
        public static final int CODE_USER_ERROR = 20022;
        public static final int CODE_BLACKLIST = 20004;
    }

    public static final class MESSAGE {
        /*闪光灯开*/
        public static final String BROADCAST_ACTION_FLASH_OPEN = "com.lanrezo.ppmonitor.action.broadcast.FLASH.OPEN";
        /*闪光灯关*/
        public static final String BROADCAST_ACTION_FLASH_CLOSE = "com.lanrezo.ppmonitor.action.broadcast.FLASH.CLOSE";
        /*闪光灯切换*/
        public static final String BROADCAST_ACTION_FLASH_SWIFT = "com.lanrezo.ppmonitor.action.broadcast.FLASH.SHIFT";
        //网络连接
        public static final String BROADCAST_ACTION_NETWORK_CONNECTED = "com.lanrezo.ppmonitor.action.broadcast.NETWORK.CONNECTED";
        //摄像头切换
        public static final String BROADCAST_ACTION_CAMERA_SWIFT = "com.lanrezo.ppmonitor.action.broadcast.CAMERA.SHIFT";
        //登出
        public static final String BROADCAST_ACTION_LOGOUT = "com.lanrezo.ppmonitor.action.broadcast.LOGOUT";
        //修改布放撤防状态
        public static final String BROADCAST_ACTION_CHANGE_ALARM = "com.lanrezo.ppmonitor.action.broadcast.CHANGE.ALARM";


        /*启动开始检测广播*/
        public static final String BROADCAST_ACTION_START_MOVEMENT_DETECT = "com.lanrezo.ppmonitor.action.broadcast.MOVEMENT.DETECT.START";
        /*启动停止检测广播*/
        public static final String BROADCAST_ACTION_STOP_MOVEMENT_DETECT = "com.lanrezo.ppmonitor.action.broadcast.MOVEMENT.DETECT.STOP";
    }

    /**
     * The arm and disarm states are kept as the strings "1" and "0", so comparisons must use
     * string equality, not ints.
     */
    public static final class STATE {
        public static final String SHOW_YES = "1";// 布放
        public static final String SHOW_NO = "0";// 撤防
    }

    /**
     * 支付方式
     */
    public static final class PAYTYPE {
        public static final String ALIPAY = "alipay";// 支付宝
        public static final String WECHAT = "wxpay";// 微信
        public static final String UNION = "unionpay";// 银联
    }
}
