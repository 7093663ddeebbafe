package com.lanrezo.ppmonitor.api;

import com.lanrezo.ppmonitor.entity.GlobalData;
import com.lanrezo.ppmonitor.okhttp.HttpClient;
import com.lanrezo.ppmonitor.utils.JsonParseUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Loads the global data from the API server. The last loaded data is shared by every instance.
 */
public class GlobalDataLoader {

    public interface GlobalDataListener {
        void onGlobalDataLoaded(GlobalData globalData);
    }

    private static GlobalData globalData = new GlobalData();

    private GlobalDataListener listener;

    /**
     * Never null; its fields are null until a load succeeds.
     */
    public GlobalData getGlobalData() {
        return globalData;
    }

    public void clear() {
        globalData = new GlobalData();
    }

    /**
     * A reply is kept, and handed to the listener, only while a listener is set.
     */
    public void load() {
        HttpClient.getAuthorized(true, "https://api.example:9575/monitor/api/v1/global/data", null, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String str, int id) {
                if (listener == null) {
                    return;
                }
                try {
                    globalData = JsonParseUtil.parseJson(str, GlobalData.class);
                } catch (Exception e) {
                    return;
                }
                listener.onGlobalDataLoaded(globalData);
            }
        });
    }

    public void setListener(GlobalDataListener listener) {
        this.listener = listener;
    }
}
