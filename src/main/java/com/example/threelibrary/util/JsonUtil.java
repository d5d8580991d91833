package com.example.threelibrary.util;

import com.example.threelibrary.model.ResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.http.RequestParams;

/**
 * Turns an API answer into its envelope.
 */
public class JsonUtil {

    /**
     * Decrypts raw as an answer of the app's API (a plain body stays as it is), then reads the
     * envelope with data as T and dataList as List of T.
     */
    public static <T> ResultBean<T> parseResult(String raw, Class<T> cls) {
        String json = TrStatic.decryptResponseBody(new RequestParams(TrStatic.apiBaseUrl), raw);
        return new Gson().fromJson(json, TypeToken.getParameterized(ResultBean.class, cls).getType());
    }
}
