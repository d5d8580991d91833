package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Result handed to MusicListHelper.onCallBack.
 */
public class CommenCallBackBean implements Serializable {
}
