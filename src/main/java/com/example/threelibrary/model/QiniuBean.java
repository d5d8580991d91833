package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Upload token answer (no envelope); the token is encrypted.
 */
public class QiniuBean implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
