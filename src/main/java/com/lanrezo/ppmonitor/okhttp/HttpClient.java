/*
 * Static helpers that send GET and POST requests through the shared OkHttpUtils client and can add
 * an Authorization header built from the stored token. Form and query requests hand their results
 * to an OkHttpUtils Callback. postJson instead serializes a bean with Gson and enqueues a raw
 * OkHttp call, whose okhttp3.Callback, such as ResultCallback, receives the response.
 */
package com.lanrezo.ppmonitor.okhttp;

import com.google.gson.Gson;
import com.lanrezo.ppmonitor.MyApplication;
import com.lanrezo.ppmonitor.utils.JsonParseUtil;
import com.lanrezo.ppmonitor.utils.Logger;
import com.lanrezo.ppmonitor.utils.MD5Utils;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {

    /**
     * 生成认证头，格式为 时间戳:签名:token
     */
    public static String buildAuthHeader() {
        // Seconds since the epoch, so a clock reading of 12345678 ms gives 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        // An empty string is used when no token is stored, which leaves the header as
        // seconds:hash: with nothing after the last colon.
        String accessToken = PreferenceUtils.getString(MyApplication.getInstance(), "token", "");
        // The hashed text is the fixed prefix followed by the token and the seconds value, with no
        // separators. The header carries the same seconds value, so the hash and the header must
        // come from one timestamp, as they do here.
        String encodeStr = MD5Utils.md5("API_SECRET_PLACEHOLDER" + accessToken + timestamp);
        String token = timestamp + ":" + encodeStr + ":" + accessToken;
        return token;
    }


    /**
     * 带tag的get请求
     */
    public static void getWithTag(Object tag, String url, Callback callback) {
        // The tag is attached to the request so the request can be identified later, for example
        // to cancel it by tag with OkHttpUtils.
        OkHttpUtils.get().url(url)
                .tag(tag)
                .build()
                .execute(callback);
    }

    /**
     * 普通的get请求
     */
    public static void get(String url, Map<String, String> paramMap, Callback callback) {
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(paramMap).build().execute(callback);
    }

    /**
     * get请求，可选带认证头
     *
     * @param isTokenNeeded 是否需要认证
     * @param url           请求的url
     * @param paramMap      请求参数
     * @param callback      回调
     */
    public static void getAuthorized(boolean isTokenNeeded, String url, Map<String, String> paramMap, Callback callback) {
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // Without the flag, the request goes out with no Authorization header.
        if (isTokenNeeded) {
            getBuilder.addHeader("Authorization", buildAuthHeader());
        }
        getBuilder.params(paramMap).build().execute(callback);
    }

    /**
     * 以JSON为请求体的post请求
     *
     * @param isTokenNeeded 是否需要认证
     * @param url           请求的url
     * @param bean          序列化为JSON的请求对象
     * @param callback      回调
     */
    public static void postJson(boolean isTokenNeeded, String url, Object bean, okhttp3.Callback callback) {
		// A new Gson turns the bean into JSON on each call, and the JSON is sent as a UTF-8 body.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        Request.Builder postBuilder = new Request.Builder().url(url).post(requestBody);

        if (isTokenNeeded) {
            postBuilder.addHeader("Authorization", buildAuthHeader());
        }
        Request request = postBuilder.build();
        // Skips the OkHttpUtils builders and enqueues directly on its OkHttp client, so the
        // callback runs on an OkHttp worker thread, not the main thread. ResultCallback posts its
        // results back to the main thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * post请求普通参数
     */
    public static void post (String url, Map<String, String> paramsMap,Callback callback) {
    	// Every form post logs its full parameter map at error level before sending.
    	Logger.error("post请求",JsonParseUtil.toJson(paramsMap));
        PostFormBuilder postBuilder = OkHttpUtils.post().url(url);
        postBuilder.params(paramsMap).build().execute(callback);
    }

    /**
     * post请求普通参数，可选带认证头
     * @param isTokenNeeded 是否需要认证
     * @param url           请求的url
     * @param paramsMap     请求参数
     * @param callback      回调
     */
    public static void postAuthorized(boolean isTokenNeeded,String url,Map<String,String> paramsMap,Callback callback) {
        PostFormBuilder postBuilder = OkHttpUtils.post().url(url);
        if (isTokenNeeded) {
            postBuilder.addHeader("Authorization",buildAuthHeader());
        }
        postBuilder.params(paramsMap).build().execute(callback);
    }
}
