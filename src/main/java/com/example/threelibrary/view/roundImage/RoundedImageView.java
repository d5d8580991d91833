/*
 * Draws the image clipped to an oval that fills the view, then strokes a white ring over it when a
 * border width is set. The path and bounds objects are reused on every draw instead of being
 * allocated in onDraw.
 */
package com.example.threelibrary.view.roundImage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside an oval (a circle when it is square), with an optional white border of
 * the width given to setBorderWidth.
 */
public class RoundedImageView extends ImageView {
    private float borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * Border width in pixels; 0 draws no border.
     */
    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addOval(bounds, Path.Direction.CW);
        canvas.save();
        // Clipping between save and restore keeps the oval mask from also cutting the border drawn
        // afterwards.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so insetting by half the width keeps the whole
            // ring inside the view; a 4px border insets 2px on each side.
            bounds.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawOval(bounds, borderPaint);
        }
    }
}
