package com.lanrezo.ppmonitor.entity;

/**
 * The update check's reply: code 200 means a newer APK exists at url.
 */
public class ApkUpdateEntity {

    private int code;
    private String url;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
