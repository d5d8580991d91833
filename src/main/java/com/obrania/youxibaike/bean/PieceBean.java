package com.obrania.youxibaike.bean;

import java.io.Serializable;

/**
 * Row of the collection and own-works lists. status: 0 published, 2 draft.
 */
public class PieceBean implements Serializable {

    private int id;
    private String name;
    private String image;
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }
}
