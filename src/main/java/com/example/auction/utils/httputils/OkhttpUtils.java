package com.example.auction.utils.httputils;

import com.example.auction.utils.UIHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests on one shared client and hands the body to the handler on the UI thread: a 2xx
 * reply goes to onSuccess, a failure or any other status to onError.
 */
public class OkhttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static void stringRequest(Request request, final UIHandler handler) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(handler, response.isSuccessful(), response.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void deliver(final UIHandler handler, final boolean success, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    handler.onError(new Result<>(body));
                    return;
                }
                try {
                    handler.onSuccess(new Result<>(body));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
