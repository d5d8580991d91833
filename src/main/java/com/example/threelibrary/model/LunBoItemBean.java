package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Banner or list entry. contentType tells what a click does: "video" (resultJson holds a
 * RemenBean envelope), "other", "ForFrameActivity", "UniWebView", "MUniWebView" (bundleExtra holds
 * a UmengMsg envelope) or "toOutWeb" (url).
 */
public class LunBoItemBean implements Serializable {

    private String mId;
    private String title;
    private String coverImg;
    private String contentType;
    private String resultJson;
    private String bundleExtra;
    private String url;
    private boolean finish;

    public String getmId() {
        return mId;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getContentType() {
        return contentType;
    }

    public String getResultJson() {
        return resultJson;
    }

    public String getBundleExtra() {
        return bundleExtra;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinish() {
        return finish;
    }
}
