/*
 * Plain data holder whose twenty instance fields become the columns of the downfile table through
 * AppDatabase's reflection, with the same names and with TEXT or INTEGER types chosen by field
 * type. Its accessors play no part in storage, since AppDatabase reads and writes the fields
 * directly. Renaming a field therefore renames its column, while renaming an accessor changes
 * nothing in the table.
 */
package com.example.threelibrary.database.down;

import java.io.Serializable;

/**
 * Download task: what /downFile answers and one row of the downfile table (columns = field names).
 */
public class DownFile implements Serializable {

    /**
     * The column name is mId, spelled as here, even though the accessors say Mid; queries on
     * downfile must use mId.
     */
    private String mId;
    private String detailType;
    /**
     * int fields become INTEGER columns and are read back with getInt; a NULL column leaves them
     * at 0.
     */
    private int fun;
    /**
     * Public, unlike the other fields, but still one column like the rest, since columns are taken
     * from all non-static declared fields.
     */
    public String url;
    private String fileSize;
    private int fileType;
    private String videoAdUrl;
    private String title;
    private String fromWhere;
    private String parentMId;
    private String coverImg;
    private String logoListStr;
    private String m3u8Content;
    private String m3u8Http;
    private String m3u8Tihuan;
    private String m3u8Type;
    /**
     * cateGory, apiResult and uuid have setters only. Their values still reach the table through
     * toValues and come back through fromCursor.
     */
    private String cateGory;
    private String apiResult;
    private String uuid;
    /**
     * A field left null is stored as SQL NULL and skipped on read, so it stays null.
     */
    private String path;

    public String getMid() {
        return mId;
    }

    public void setMid(String mId) {
        this.mId = mId;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getVideoAdUrl() {
        return videoAdUrl;
    }

    public void setVideoAdUrl(String videoAdUrl) {
        this.videoAdUrl = videoAdUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getParentMId() {
        return parentMId;
    }

    public void setParentMId(String parentMId) {
        this.parentMId = parentMId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getLogoListStr() {
        return logoListStr;
    }

    public void setLogoListStr(String logoListStr) {
        this.logoListStr = logoListStr;
    }

    public String getM3u8Content() {
        return m3u8Content;
    }

    public void setM3u8Content(String m3u8Content) {
        this.m3u8Content = m3u8Content;
    }

    public String getM3u8Http() {
        return m3u8Http;
    }

    public void setM3u8Http(String m3u8Http) {
        this.m3u8Http = m3u8Http;
    }

    public String getM3u8Tihuan() {
        return m3u8Tihuan;
    }

    public void setM3u8Tihuan(String m3u8Tihuan) {
        this.m3u8Tihuan = m3u8Tihuan;
    }

    public String getM3u8Type() {
        return m3u8Type;
    }

    public void setM3u8Type(String m3u8Type) {
        this.m3u8Type = m3u8Type;
    }

    public void setCateGory(String cateGory) {
        this.cateGory = cateGory;
    }

    public void setApiResult(String apiResult) {
        this.apiResult = apiResult;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
