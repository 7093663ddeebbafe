package com.lanrezo.ppmonitor.okhttp;

import a.ac;

import com.lanrezo.ppmonitor.okhttp.entity.Result;
import com.lanrezo.ppmonitor.utils.JsonUtils;

/**
 * 将响应体作为JSON字符串返回
 */
public abstract class JsonResponseCallback extends com.d.a.a.b.a_2 {

    public String parseResponse(ac response, int id) {
        String jsonStr = response.f().e();
        Result result = JsonUtils.fromJson(jsonStr, Result.class);

        return jsonStr;
    }

    @Override
    public Object b(ac response, int id) {
        return parseResponse(response, id);
    }
}
