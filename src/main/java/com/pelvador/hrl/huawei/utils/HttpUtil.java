/*
 * Starts asynchronous OkHttp GET and POST requests. Each returns at once, and the result arrives
 * on the supplied Callback on an OkHttp background thread, so UI work there must be posted to the
 * main thread.
 */
package com.pelvador.hrl.huawei.utils;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {
    public static void sendGETRequest(String address, final Callback callback) {
        // A new client for each request means requests share no connection pool.
        OkHttpClient client = new OkHttpClient();
        // url throws IllegalArgumentException synchronously for a malformed address, before
        // anything is enqueued.
        Request request = new Request.Builder().url(address).build();
        client.newCall(request).enqueue(callback);
    }

    public static void sendPOSTRequest(String address, RequestBody requestBody, final Callback callback) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(address)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
