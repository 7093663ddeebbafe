package com.lanrezo.ppmonitor.okhttp;

import a.aa;
import a.ab;
import a.f;
import a.v;

import com.lanrezo.ppmonitor.MyApplication;
import com.lanrezo.ppmonitor.utils.JsonUtils;
import com.lanrezo.ppmonitor.utils.Logger;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;

import java.util.Map;

public class HttpClient {

    /**
     * 生成认证头，格式为 时间戳:签名:token
     */
    public static String buildAuthHeader() {
        long timestamp = System.currentTimeMillis() / 1000;
        String accessToken = PreferenceUtils.getString2(MyApplication.getInstance(), "token", "");
        String encodeStr = com.a.a.b_2.a("API_SECRET_PLACEHOLDER" + accessToken + timestamp);
        String token = timestamp + ":" + encodeStr + ":" + accessToken;
        return token;
    }


    /**
     * 带tag的get请求
     */
    public static void getWithTag(Object tag, String url, com.d.a.a.b.a_2 callback) {
        com.d.a.a.a_2.d().a(url)
                .a(tag)
                .a()
                .b(callback);
    }

    /**
     * 普通的get请求
     */
    public static void get(String url, Map<String, String> paramMap, com.d.a.a.b.a_2 callback) {
        com.d.a.a.a.a_2 getBuilder = com.d.a.a.a_2.d().a(url);
        getBuilder.a(paramMap).a().b(callback);
    }

    /**
     * get请求，可选带认证头
     *
     * @param isTokenNeeded 是否需要认证
     * @param url           请求的url
     * @param paramMap      请求参数
     * @param callback      回调
     */
    public static void getAuthorized(boolean isTokenNeeded, String url, Map<String, String> paramMap, com.d.a.a.b.a_2 callback) {
        com.d.a.a.a.a_2 getBuilder = com.d.a.a.a_2.d().a(url);
        if (isTokenNeeded) {
            getBuilder.a("Authorization", buildAuthHeader());
        }
        getBuilder.a(paramMap).a().b(callback);
    }

    /**
     * 以JSON为请求体的post请求
     *
     * @param isTokenNeeded 是否需要认证
     * @param url           请求的url
     * @param bean          序列化为JSON的请求对象
     * @param callback      回调
     */
    public static void postJson(boolean isTokenNeeded, String url, Object bean, f callback) {
		ab requestBody = ab.a(v.a("application/json; charset=utf-8"), new com.b.a.f().a(bean));
        aa.a_2 postBuilder = new aa.a_2().a(url).a(requestBody);

        if (isTokenNeeded) {
            postBuilder.b("Authorization", buildAuthHeader());
        }
        aa request = postBuilder.b();
        com.d.a.a.a_2.a().c().a(request).a(callback);
    }

    /**
     * post请求普通参数
     */
    public static void post (String url, Map<String, String> paramsMap,com.d.a.a.b.a_2 callback) {
    	Logger.error("post请求",JsonUtils.toJson(paramsMap));
        com.d.a.a.a.c postBuilder = com.d.a.a.a_2.e().a(url);
        postBuilder.a(paramsMap).a().b(callback);
    }

    /**
     * post请求普通参数，可选带认证头
     * @param isTokenNeeded 是否需要认证
     * @param url           请求的url
     * @param paramsMap     请求参数
     * @param callback      回调
     */
    public static void postAuthorized(boolean isTokenNeeded,String url,Map<String,String> paramsMap,com.d.a.a.b.a_2 callback) {
        com.d.a.a.a.c postBuilder = com.d.a.a.a_2.e().a(url);
        if (isTokenNeeded) {
            postBuilder.a("Authorization",buildAuthHeader());
        }
        postBuilder.a(paramsMap).a().b(callback);
    }
}
