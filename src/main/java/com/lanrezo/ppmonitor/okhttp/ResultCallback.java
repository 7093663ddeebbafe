/*
 * Callback for raw OkHttp calls that reads the body, logs it, parses it into a Result and hands
 * the outcome to the main thread. It calls onSuccess when the result reports success and onError
 * with the result's code and message otherwise. It calls onFailure for network errors, bodies that
 * fail to parse and empty bodies.
 */
package com.lanrezo.ppmonitor.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.b.a.g;
import com.lanrezo.ppmonitor.okhttp.entity.Result;
import com.lanrezo.ppmonitor.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 封装请求回调，在主线程分发结果
 */
public abstract class ResultCallback implements Callback {
	private static com.b.a.f gson = new g().a().b();
    private String                  tag     = "";
    /**
     * Bound to the main looper, so every subclass callback runs on the UI thread, whatever thread
     * OkHttp used.
     */
    private Handler                 handler = new Handler(Looper.getMainLooper());

    protected ResultCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String jsonStr = response.body().string();
        Logger.error(tag, jsonStr);
        final Result result;
        try {
            // A runtime exception from parsing is wrapped in an IOException and routed through
            // onFailure.
            result = gson.a(jsonStr, Result.class);
        } catch (RuntimeException e) {
            onFailure(call, new IOException(e));
            return;
        }
        // An empty body parses to null; it is a failure like a body that is not JSON.
        if (result == null) {
            onFailure(call, new IOException("empty response"));
            return;
        }
        // Posted after parsing, so only the dispatch runs on the main thread, not the body read.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    onSuccess(result);
                    return;
                }
                onError(result.getCode(), result.getMessage());
            }
        });
    }

	@Override
	public void onFailure(Call call, final IOException exception) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Calls the one-argument abstract onFailure, not this override, and does so on the
				// main thread.
				onFailure(exception);
			}
		});
	}


    public abstract void onSuccess(Result result);

    public abstract void onFailure(IOException cause);

    /**
     * 在主线程中回调，可以直接更新UI
     *
     * @param statusCode 返回的状态码
     * @param statusDesc 返回的提示信息
     */
    public abstract void onError(Integer statusCode, String statusDesc);
}
