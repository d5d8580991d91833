package com.example.threelibrary.util;

/**
 * Result passed to TrStatic.OnCommonListener: a code (1 ok, 0 cancelled, 2 refused) or a value (a clicked link).
 */
public class CommonResult {
    private int code;
    private String value;

    public void setCode(int code) {
        this.code = code;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
