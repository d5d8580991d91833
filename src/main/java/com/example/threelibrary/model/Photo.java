/*
 * Holds one image's id, URL and two flags; the id and canCollect can only be set here, while
 * imgUrl and justPreview can be both set and read.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * One image of the photo viewer. justPreview hides the viewer's actions.
 */
public class Photo implements Serializable {

    private String mId;
    private String imgUrl;
    private boolean canCollect;
    /**
     * Defaults to false, so the viewer's actions show unless setJustPreview(true) is called.
     */
    private boolean justPreview;

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCanCollect(boolean canCollect) {
        this.canCollect = canCollect;
    }

    public boolean isJustPreview() {
        return justPreview;
    }

    public void setJustPreview(boolean justPreview) {
        this.justPreview = justPreview;
    }
}
