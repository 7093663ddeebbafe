/*
 * Holds the app's custom push-message permission name as a String constant.
 */
package com.lanrezo.ppmonitor;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.lanrezo.ppmonitor.permission.JPUSH_MESSAGE";
    }
}
