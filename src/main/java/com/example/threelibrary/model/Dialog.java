/*
 * Holds a server dialog's title, message, button labels, two cancel flags and type code, read
 * through getters; only the message has a setter, so callers may rewrite it after the object is
 * filled.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Dialog the server sends as JSON in msg (typeCode 1002). dialogType 2002 asks for an action on
 * confirm.
 */
public class Dialog implements Serializable {

    private String title;
    private String message;
    private String negativeButton;
    private String positiveButton;
    /**
     * Both cancel flags are primitives, so a value absent from the JSON reads false.
     */
    private boolean canceledOnTouchOutside;
    private boolean canceleable;
    private int dialogType;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public boolean isCanceleable() {
        return canceleable;
    }

    public int getDialogType() {
        return dialogType;
    }
}
