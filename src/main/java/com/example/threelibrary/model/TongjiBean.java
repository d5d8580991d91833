/*
 * Holds six statistics values, two ints, a long and three strings, read through getters; with no
 * setters, it keeps what it was filled with.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Usage statistics saved under "tongjiBean" until /appTongji takes them.
 */
public class TongjiBean implements Serializable {

    private int i;
    private String deviceToken;
    private String l;
    private String o;
    /**
     * A long, unlike the int onlineTime beside it.
     */
    private long l_online;
    private int onlineTime;

    public int getI() {
        return i;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getL() {
        return l;
    }

    public String getO() {
        return o;
    }

    public long getL_online() {
        return l_online;
    }

    public int getOnlineTime() {
        return onlineTime;
    }
}
