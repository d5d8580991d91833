package com.example.threelibrary.util;

/**
 * The event posted on EventBus: a code saying what happened, an optional payload, or a message
 * name for the events that are told apart by name.
 */
public class EventMessage {
    private String message;
    private int code;
    private Object data;

    public EventMessage() {
    }

    public EventMessage(String message) {
        this.message = message;
    }

    public EventMessage setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }

    public EventMessage setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }
}
