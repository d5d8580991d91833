package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Entry of the cached audio list (CacheKeys.AUDIO_LIST).
 */
public class XimaMp3 implements Serializable {
}
