/*
 * Serializable, read-only holder of one item's share fields: id, fun code, detail type, title and
 * url. Nothing in the class sets them, and fun defaults to 0.
 */
package com.jgl.baselibrary.model;

import java.io.Serializable;

/**
 * Share data of one item, from /shareInfo.
 */
public class ShareInfo implements Serializable {

    private String mId;
    private int fun;
    private String detailType;
    private String title;
    private String url;

    public String getmId() {
        return mId;
    }

    public int getFun() {
        return fun;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
