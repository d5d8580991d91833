package com.example.threelibrary.util;

/**
 * Keys of values kept in App.cacheDb.
 */
public class CacheKeys {
    public static final String AUDIO_LIST = "CacheKey_Audio_List";
    public static final String PLAY_POSITION = "CacheKey_Play_Position";
}
