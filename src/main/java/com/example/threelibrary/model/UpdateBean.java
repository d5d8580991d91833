/*
 * Holds the update answer: three flags, a version number, the download URL and the dialog's title
 * and content, read through getters only.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Answer of /appUpdate.
 */
public class UpdateBean implements Serializable {

    /**
     * All three flags are primitives, so any missing one reads false.
     */
    private boolean showDialog;
    private boolean canUpdate;
    private boolean force;
    private int version;
    private String appUrl;
    private String title;
    private String content;

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public boolean isForce() {
        return force;
    }

    public int getVersion() {
        return version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
