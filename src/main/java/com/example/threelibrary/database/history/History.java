/*
 * Data holder stored in the history table by AppDatabase's reflection: each of its eight instance
 * fields is one column of the same name.
 */
package com.example.threelibrary.database.history;

import java.io.Serializable;

/**
 * Read-aloud history entry: one row of the history table (columns = field names), keyed by mId.
 */
public class History implements Serializable {

    /**
     * The column is mId, which HistoryDb.deleteById matches on.
     */
    private String mId;
    private String uuid;
    private String cateGory;
    private String summary;
    private String historyTime;
    /**
     * Boxed Integer fields become INTEGER columns. A null value is stored as SQL NULL and read
     * back as null rather than 0.
     */
    private Integer hType;
    private Integer updated_at;
    private Integer status;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCateGory(String cateGory) {
        this.cateGory = cateGory;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public void sethType(Integer hType) {
        this.hType = hType;
    }

    public void setUpdated_at(Integer updated_at) {
        this.updated_at = updated_at;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
