/*
 * Base callback whose parse step reads the whole response body once as a string and returns it
 * unchanged for subclasses' onResponse.
 */
package com.lanrezo.ppmonitor.okhttp;

import com.lanrezo.ppmonitor.okhttp.entity.Result;
import com.lanrezo.ppmonitor.utils.JsonParseUtil;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class MyStringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        // A response body can be consumed only once, so the text is kept in this variable and
        // returned.
        String strResponse = response.body().string();
        Result result = JsonParseUtil.fromJson(strResponse, Result.class);
        return strResponse;
    }
}
