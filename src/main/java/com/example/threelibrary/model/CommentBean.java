/*
 * Holds one comment's author, text and time behind getters; the avatar is the one field that can
 * be replaced afterwards.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Comment on a square post; createTime is in epoch seconds.
 */
public class CommentBean implements Serializable {

    private String avatar;
    private String nickname;
    private String content;
    /**
     * Multiply by 1000 before comparing with System.currentTimeMillis().
     */
    private long createTime;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
