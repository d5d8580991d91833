package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Build flags read from assets/mbuildconfig.json: the ad SDKs in the build, the response key set
 * (vn_des) and the debug proxy host (ip).
 */
public class BuildConfigBean implements Serializable {

    public boolean hasBaiqingteng;
    public boolean hasChuanshanjia;
    public boolean hasGuangdiantong;
    public boolean hasVivo;
    public boolean hasHuawei;
    public boolean vn_des;
    private String ip;

    public String getIp() {
        return ip;
    }
}
