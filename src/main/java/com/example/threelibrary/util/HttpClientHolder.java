package com.example.threelibrary.util;

import gf.HttpClient;

import java.util.concurrent.TimeUnit;

abstract public class HttpClientHolder {
    static private HttpClient client;

    public static HttpClient getClient(){
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new HttpClient.HttpClientBuilder()
                            .connectTimeout(10L, TimeUnit.SECONDS)
                            .readTimeout(10L, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
