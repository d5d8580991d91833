package com.example.threelibrary.model;

/**
 * SuperBean posted as the payload of app events, e.g. the text to read aloud.
 */
public class CommonBean extends SuperBean {
}
