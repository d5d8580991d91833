/*
 * Holds one collected item's type, ids, position, cover, summary, status, detail type and title,
 * exposed through getters only; with no setters or constructor, its fields keep whatever was put
 * into the object when it was filled.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Item sent to /Ncollect.
 */
public class CollectBean implements Serializable {

    /**
     * Both int fields read 0 when unset, not null.
     */
    private int collectType;
    private String collectId;
    private int vIndex;
    private String parentMId;
    private String coverImg;
    private String summary;
    private int status;
    private String detailType;
    private String title;

    public int getCollectType() {
        return collectType;
    }

    public String getCollectId() {
        return collectId;
    }

    public int getvIndex() {
        return vIndex;
    }

    public String getParentMId() {
        return parentMId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getSummary() {
        return summary;
    }

    public int getStatus() {
        return status;
    }

    public String getDetailType() {
        return detailType;
    }

    public String getTitle() {
        return title;
    }
}
