/*
 * Paints a centered placeholder text over the list while the adapter is missing or empty. An
 * adapter observer invalidates the view when rows change, so the text appears and disappears with
 * the data. setAdapter moves that observer from the old adapter to the new one.
 */
package com.example.threelibrary.zujian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows the text given to setEmptyText in its middle while its adapter has no
 * rows.
 */
public class WrapRecyclerView extends RecyclerView {
    private String emptyText;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only full changes, inserts and removals trigger a redraw, since these are the events that
     * can change the row count.
     */
    private final AdapterDataObserver redrawObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            invalidate();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            invalidate();
        }
    };

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.GRAY);
        emptyPaint.setTextAlign(Paint.Align.CENTER);
        emptyPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setEmptyText(String text) {
        emptyText = text;
        invalidate();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering the old adapter first stops it from invalidating this view after it is
        // replaced.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(redrawObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(redrawObserver);
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw, so the text sits on top of the children.
        super.draw(canvas);
        Adapter adapter = getAdapter();
        if (emptyText != null && (adapter == null || adapter.getItemCount() == 0)) {
            // Subtracting half of descent plus ascent centers the glyphs vertically; ascent is
            // negative, so the baseline moves below the middle.
            float y = getHeight() / 2f - (emptyPaint.descent() + emptyPaint.ascent()) / 2;
            canvas.drawText(emptyText, getWidth() / 2f, y, emptyPaint);
        }
    }
}
