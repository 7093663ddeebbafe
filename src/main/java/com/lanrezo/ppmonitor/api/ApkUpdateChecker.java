/*
 * Asks the server whether a newer APK exists for this device and reports the result to a listener.
 * checkUpdate sends the device id and the app version; the reply is parsed into an ApkUpdateEntity
 * and passed on, or a failure message is passed on. The listener is read only when the reply
 * arrives, so whoever is set at that moment receives it.
 */
package com.lanrezo.ppmonitor.api;

import com.lanrezo.ppmonitor.commom.ConstantConfig;
import com.lanrezo.ppmonitor.commom.DataConstant;
import com.lanrezo.ppmonitor.entity.ApkUpdateEntity;
import com.lanrezo.ppmonitor.okhttp.HttpClient;
import com.lanrezo.ppmonitor.utils.JsonParseUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Asks the API server whether a newer APK exists.
 */
public class ApkUpdateChecker {

    /**
     * For each reply that arrives while a listener is set, exactly one of these methods is called.
     */
    public interface ApkUpdateListener {
        void onUpdateAvailable(ApkUpdateEntity apkUpdateEntity);

        void onCheckFailed(String msg);
    }

    private ApkUpdateListener listener;

    public ApkUpdateChecker(ApkUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts a new request; several pending calls each report back separately.
     */
    public void checkUpdate(String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("version", ConstantConfig.APP_VERSION);
        HttpClient.getAuthorized(true, "https://api.example:9575/monitor/api/v1/app/update", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any network failure is reported with the same no-network text, whatever the
                // exception was.
                if (listener != null) {
                    listener.onCheckFailed(DataConstant.STRING_NO_NETWORK);
                }
            }

            @Override
            public void onResponse(String str, int id) {
                if (listener == null) {
                    return;
                }
                ApkUpdateEntity entity;
                try {
                    entity = JsonParseUtil.parseJson(str, ApkUpdateEntity.class);
                } catch (Exception e) {
                    // A parse failure passes the exception's message, which may be null.
                    listener.onCheckFailed(e.getMessage());
                    return;
                }
                // Any reply that parses reaches onUpdateAvailable, whatever its code; the listener
                // checks code 200 itself.
                listener.onUpdateAvailable(entity);
            }
        });
    }

    /**
     * A null listener drops replies that come later.
     */
    public void setListener(ApkUpdateListener listener) {
        this.listener = listener;
    }
}
