package com.lanrezo.ppmonitor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import apiserver.ApiServer;

/**
 * Base of the tests that talk to the API stand-in: starts it, waits for replies, stops it.
 */
public abstract class TestSupport {

    public static final String PHONE = "13800000001";

    private HttpServer server;

    protected void startServer(String... options) throws IOException {
        stopServer();
        server = ApiServer.start(options);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Waits until no request is running, then runs what the replies posted to the main thread.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("requests still running");
            }
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last code that the SMS stand-in delivered to the phone.
     */
    public static String smsCode(String phone) throws IOException {
        try (InputStream in = new URL("https://api.example:9575/sms?p=" + phone).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
