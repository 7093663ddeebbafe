/*
 * OkHttpUtils callback whose parsed result is the raw response body string, so subclasses receive
 * the JSON text itself.
 */
package com.lanrezo.ppmonitor.okhttp;

import com.lanrezo.ppmonitor.okhttp.entity.Result;
import com.lanrezo.ppmonitor.utils.JsonUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 将响应体作为JSON字符串返回
 */
public abstract class JsonResponseCallback extends Callback {

    public String parseResponse(Response response, int id) throws IOException {
        // The body can be read only once, so the string returned here is the only copy callers
        // get.
        String jsonStr = response.body().string();
        Result result = JsonUtils.fromJson(jsonStr, Result.class);

        return jsonStr;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws IOException {
        return parseResponse(response, id);
    }
}
