package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Signed-in user, kept in CacheStore under "userinfo"; also a row of the villager list.
 */
public class UserInfo implements Serializable {

    private String uuid;
    private String tel;
    private String nickname;
    private String avatar;

    public String getUuid() {
        return uuid;
    }

    public String getTel() {
        return tel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
