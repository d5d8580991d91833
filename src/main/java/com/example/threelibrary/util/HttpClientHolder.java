/*
 * Lazily builds one shared OkHttp client with 10-second connect and read timeouts, using
 * double-checked locking.
 */
package com.example.threelibrary.util;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

abstract public class HttpClientHolder {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built client.
     */
    static private volatile OkHttpClient client;

    public static OkHttpClient getClient(){
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
