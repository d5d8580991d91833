package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Data of the ali_oss_token answer.
 */
public class AliOssBean implements Serializable {
}
