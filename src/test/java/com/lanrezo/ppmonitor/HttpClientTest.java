/*
 * Checks that the auth header signs the saved token and that only the authorized request succeeds.
 * Both replies are collected in order through one callback, then the first is expected to succeed
 * and the second to get 401.
 */
package com.lanrezo.ppmonitor;

import static org.junit.Assert.assertTrue;

import com.lanrezo.ppmonitor.okhttp.HttpClient;
import com.lanrezo.ppmonitor.utils.PreferenceUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest extends TestSupport {

    private final List<String> replies = new ArrayList<>();

    /**
     * Errors are stored as text so a failing assertion shows them as its message.
     */
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            replies.add("error " + e);
        }

        @Override
        public void onResponse(String response, int id) {
            replies.add(response);
        }
    };

    @Test
    public void authorizedGetSignsTheSavedToken() throws Exception {
        startServer();
        PreferenceUtils.saveString(MyApplication.getInstance(), "token", "tok-42");
        // The header has digits, a 32-hex-digit MD5 and the token, separated by colons, such as
        // 123:…:tok-42.
        assertTrue(HttpClient.buildAuthHeader().matches("\\d+:[0-9a-f]{32}:tok-42"));

        String url = "https://api.example:9575/monitor/api/v1/global/data";
        // true adds the signed header; the false call below gets a 401 reply from the server.
        HttpClient.getAuthorized(true, url, null, callback);
        settle();
        HttpClient.getAuthorized(false, url, null, callback);
        settle();

        // Each reply is also the assertion message, so a mismatch prints the body.
        assertTrue(replies.get(0), replies.get(0).startsWith("{\"success\":true"));
        assertTrue(replies.get(1), replies.get(1).startsWith("{\"success\":false,\"code\":401"));
    }
}
