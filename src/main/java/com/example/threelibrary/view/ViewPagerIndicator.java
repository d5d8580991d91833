/*
 * Keeps a row of small round views in step with a ViewPager. setViewPager builds one dot per
 * adapter page and registers a page listener. Each page selection then repaints every dot, so only
 * the current one is opaque white.
 */
package com.example.threelibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.example.threelibrary.util.TrStatic;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is white, the others
 * grey.
 */
public class ViewPagerIndicator extends LinearLayout {
    private ViewPager viewPager;
    /**
     * One listener object is kept so it can be removed from the previous pager when another is
     * attached.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows one dot per page of the pager's adapter and follows the pager's current page.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager stops it from recoloring these dots after a switch.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        removeAllViews();
        // A pager without an adapter gets no dots. The count is read only here, so pages added
        // later need another setViewPager call.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = TrStatic.dpToPx(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // 6dp dots with 3dp margins on each side leave a 6dp gap between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        selectDot(pager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // 0x80FFFFFF is white at about half alpha; a position outside the dot range leaves
            // every dot dimmed.
            circle.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(circle);
        }
    }
}
