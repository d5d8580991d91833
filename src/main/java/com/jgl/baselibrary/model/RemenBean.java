/*
 * Serializable holder of a video item's fields, read only through getters, and carried whole
 * inside an Intent extra. No setter or constructor sets its fields, so values arrive only through
 * reflection or deserialization.
 */
package com.jgl.baselibrary.model;

import java.io.Serializable;

/**
 * Video to play; passed whole to the player screen as the "remenBean" extra.
 */
public class RemenBean implements Serializable {

    private String mId;
    private String parentMId;
    /**
     * vIndex and fun default to 0 when no value arrives.
     */
    private int vIndex;
    private String from;
    private String videoUrl;
    private String title;
    private String name;
    private String status;
    private String detailType;
    private int fun;

    public String getmId() {
        return mId;
    }

    public String getParentMId() {
        return parentMId;
    }

    public int getvIndex() {
        return vIndex;
    }

    public String getFrom() {
        return from;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDetailType() {
        return detailType;
    }

    public int getFun() {
        return fun;
    }
}
