package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of every API answer: typeCode and msg, one object in data or a page in dataList, and
 * sTime + expireTime (milliseconds) for the freshness of a cached copy.
 */
public class ResultBean<T> implements Serializable {

    private int typeCode;
    private String msg;
    private T data;
    private List<T> dataList;
    private long sTime;
    private long expireTime;

    public int getTypeCode() {
        return typeCode;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public long getsTime() {
        return sTime;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
