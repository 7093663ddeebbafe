/*
 * Runs the two-step phone login: getCode asks the server to send a verification code, and login
 * submits the phone number together with that code. Both build a signed form from a timestamp in
 * seconds and a random number below 100000, post it, and turn the reply into one of the three
 * LoginListener callbacks through verifySuccess, loginSuccess or failed. A successful login stores
 * the phone, alias and returned deviceId in preferences and registers that deviceId as the push
 * alias. Each callback is dropped silently when no listener is set.
 */
package com.lanrezo.ppmonitor.model;

import android.content.Context;

import com.lanrezo.ppmonitor.MyApplication;
import com.lanrezo.ppmonitor.okhttp.HttpClient;
import com.lanrezo.ppmonitor.utils.CommonUtils;
import com.lanrezo.ppmonitor.utils.JPushAliasUtils;
import com.lanrezo.ppmonitor.utils.JsonParseUtil;
import com.lanrezo.ppmonitor.utils.Logger;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.lanrezo.ppmonitor.utils.StringUtils;
import com.lanrezo.ppmonitor.utils.ex.WebReqException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 登录model层
 */

public class LoginModelImpl {

    /**
     * Passed as the type argument of onFailed so the listener can tell which of the two requests
     * failed.
     */
    public final static int GET_CODE = 0;
    public final static int LOGIN = 1;
    private LoginListener mListener;

    public interface LoginListener {

        void onFailed(int type, String info);

        void onVerifySuccess();

        void onLoginSuccess(String imei);
    }

    public LoginModelImpl(LoginListener mListener) {
        setListener(mListener);
    }


    /**
     * 获取验证码
     *
     * @param phoneNum
     */
    public void getCode(String phoneNum) {
        String tx = CommonUtils.currentTimeSeconds();
        String ext = CommonUtils.randomInt(100000) + "";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("p", phoneNum);
        // The same tx, phone number and ext that go into the signature are also sent as plain
        // fields, so the signed values and the sent values have to stay in step.
        paramsMap.put("sign", CommonUtils.computeSignature(tx, phoneNum, ext));
        paramsMap.put("tx", tx);
        paramsMap.put("ext", ext);
        HttpClient.postAuthorized(false, "https://api.example:9575/monitor/api/v1/code/send", paramsMap, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error("获取验证码", e.getMessage());
                // Transport failures reach the listener only as a fixed message; the exception
                // text goes to the log.
                failed(GET_CODE, "网络开小差了");
            }

            @Override
            public void onResponse(String str, int id) {
                Logger.error("获取验证码", str);
                try {
                    //解析是否成功
                    JsonParseUtil.parseWhetherSuccess(str);
                    verifySuccess();
                } catch (WebReqException e) {
                    String msg = "";
                    // An empty code leaves msg as "". Code "500" maps to the fixed text, and any
                    // other code, such as "404", is shown as the code itself.
                    if (!StringUtils.isEmpty(e.getCode())) {
                        switch (Integer.valueOf(e.getCode())) {
                            case 500:
                                msg = "用户不可用";
                                break;
                            default:
                                msg = "" + e.getCode();
                                break;
                        }
                    }
                    failed(GET_CODE, msg);
                } catch (Exception e) {
                    failed(GET_CODE, e.getMessage());
                }
            }

        });
    }


    /**
     * 登录
     *
     * @param phoneNum
     * @param verifyCode
     */
    public void login(String phoneNum, String verifyCode) {
        // power is both signed and sent as a field.
        String power = "100";
        String alias = CommonUtils.createAlias(MyApplication.getInstance(), phoneNum);
        // 渠道号被读取但未使用，请求中固定使用 "CT_AND_A"
        MyApplication.getInstance().getSharedPreferences("App_code", Context.MODE_PRIVATE).getString("App_code", "baidu");
        String tx = CommonUtils.currentTimeSeconds();
        String ext = CommonUtils.randomInt(100000) + "";
        // Every value signed here is also put into params below, including the fixed tag
        // "CT_AND_A", version "0_1" and system "android", so changing one without the other
        // changes the signature.
        String sign = CommonUtils.computeSignature(tx, phoneNum, verifyCode, alias, "CT_AND_A", "0_1", power, "android", ext);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        params.put("code", verifyCode);
        params.put("alias", alias);
        params.put("tag", "CT_AND_A");
        params.put("version", "0_1");
        params.put("sign", sign);
        params.put("ext", ext);
        params.put("tx", tx);
        params.put("power", power);
        params.put("system", "android");
        HttpClient.post("https://api.example:9575/monitor/api/v1/collector/login", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error("登录", e.getMessage());
                failed(LOGIN, "网络开小差了");
            }

            @Override
            public void onResponse(String str, int id) {
                Logger.error("登录", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // The data value is read as text and parsed again into its own object to
                        // reach deviceId.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        String deviceId = data.getString("deviceId");
                        PreferenceUtils.saveString(MyApplication.getInstance(), "phone", phoneNum);
                        PreferenceUtils.saveString(MyApplication.getInstance(), "alias", alias);
                        // The server's deviceId is stored under the key "IMSI", which later
                        // readers of that key depend on.
                        PreferenceUtils.saveString(MyApplication.getInstance(), "IMSI", deviceId);
                        JPushAliasUtils.setAlias(MyApplication.getInstance(), deviceId);
                        // null is passed, so onLoginSuccess receives no id from this path, even
                        // though deviceId is known here.
                        loginSuccess(null);
                    } else {
                        int code = jsonObject.getInt("code");
                        String message = "";
                        // Codes 501 to 503 get fixed texts. Any other code shows the server's
                        // message field, so code 400 with message "x" gives "x".
                        switch (code) {
                            case 501:
                                message = "验证码错误";
                                break;
                            case 502:
                                message = "验证码过期";
                                break;
                            case 503:
                                message = "用户被禁用";
                                break;
                            default:
                                message = jsonObject.getString("message");
                        }
                        failed(LOGIN, message);
                    }
                } catch (Exception e) {
                    failed(LOGIN, e.getMessage());
                }
            }
        });
    }

    /**
     * Each helper reads the listener at call time, so calling setListener(null) after a request is
     * sent suppresses that request's late callback.
     */
    private void verifySuccess() {
        LoginListener listener = getListener();
        if (listener != null) {
            listener.onVerifySuccess();
        }
    }

    private void loginSuccess(String imei) {
        LoginListener listener = getListener();
        if (listener != null) {
            listener.onLoginSuccess(imei);
        }
    }

    private void failed(int type, String info) {
        LoginListener listener = getListener();
        if (listener != null) {
            listener.onFailed(type, info);
        }
    }

    public void setListener(LoginListener mListener) {
        this.mListener = mListener;
    }

    public LoginListener getListener() {
        return mListener;
    }
}
