/*
 * Gathers the fields of several kinds of list entry in one serializable class, each kind reading
 * only what it needs. Thirteen fields are private behind getters, four of them with setters too;
 * ciId, fun and summary are public.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * General item: circles, villages, categories, menu entries and read-aloud text.
 */
public class SuperBean implements Serializable {

    private int id;
    private String mId;
    private String name;
    private String coverImg;
    /**
     * An int kept apart from the coverImg URL string; only it, not coverImg, can be set here.
     */
    private int coverImgId;
    private String uuid;
    private String zi;
    private String venue;
    private String timeStr;
    private String showstatus;
    /**
     * price and pricehigh are Strings, so they must be parsed before any arithmetic.
     */
    private String price;
    private String pricehigh;
    private String url;
    public String ciId;
    /**
     * Public like ciId and summary, but with no getter or setter; as an int it reads 0 when unset.
     */
    public int fun;
    public String summary;

    public int getId() {
        return id;
    }

    public String getmId() {
        return mId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public int getCoverImgId() {
        return coverImgId;
    }

    public void setCoverImgId(int coverImgId) {
        this.coverImgId = coverImgId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getZi() {
        return zi;
    }

    public void setZi(String zi) {
        this.zi = zi;
    }

    public String getCiId() {
        return ciId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getVenue() {
        return venue;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getShowstatus() {
        return showstatus;
    }

    public String getPrice() {
        return price;
    }

    public String getPricehigh() {
        return pricehigh;
    }

    public String getUrl() {
        return url;
    }
}
