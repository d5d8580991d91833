/*
 * A TextView whose background can be replaced by a solid color with rounded corners through
 * setBackgroungColor.
 */
package com.example.threelibrary.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.threelibrary.util.TrStatic;

/**
 * TextView on a background with rounded corners.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the rounded background with the given color.
     */
    public void setBackgroungColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // The radius is 5dp converted to pixels, so the rounding looks the same at any density;
        // each call replaces any earlier background.
        background.setCornerRadius(TrStatic.dpToPx(5));
        background.setColor(color);
        setBackground(background);
    }
}
