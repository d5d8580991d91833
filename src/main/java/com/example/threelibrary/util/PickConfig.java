package com.example.threelibrary.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the permission tips shown when picking images or videos
 * (title/content/confirmStr/cancelStr for the album, stitle/scontent/sconfirmStr/scancelStr for the camera).
 */
public class PickConfig {
    private final Map<String, String> values = new HashMap<>();

    public PickConfig put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }
}
