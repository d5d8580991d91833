package com.example.threelibrary.model;

import java.io.Serializable;

/**
 * Store review state of this build; reviewed == 1 once the build has passed review.
 */
public class ReviewInfo implements Serializable {

    public int reviewed;

    public int getReviewed() {
        return reviewed;
    }
}
