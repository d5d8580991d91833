/*
 * Holds one square post: its ids, author, text, time, type code and the media fields of each type,
 * read through getters; the avatar is the only field with a setter.
 */
package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.List;

/**
 * Square post. stype: 1 video (cover, video_url), 3 or 4 photos (sImages, else photos).
 * createTime is in epoch seconds.
 */
public class SquareBean implements Serializable {

    private int id;
    private String mId;
    private String uid;
    private String avatar;
    private String nickname;
    private String summary;
    private long createTime;
    private int stype;
    /**
     * cover and video_url belong to stype 1 posts; stype 3 and 4 use the two lists below instead.
     */
    private String cover;
    private String video_url;
    private List<Photo> photos;
    /**
     * Plain URL strings, whereas photos holds Photo objects; its getter is spelled getSImages.
     */
    private List<String> sImages;

    public int getId() {
        return id;
    }

    public String getmId() {
        return mId;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSummary() {
        return summary;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStype() {
        return stype;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<String> getSImages() {
        return sImages;
    }
}
