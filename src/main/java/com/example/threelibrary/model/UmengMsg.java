package com.example.threelibrary.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Screen to open: the Activity class name and its extras (a key ending in "_int" carries an int).
 */
public class UmengMsg implements Serializable {

    private String activity;
    private Map<String, String> bundle;

    public String getActivity() {
        return activity;
    }

    public Map getBundle() {
        return bundle;
    }
}
