/*
 * Draws a dashed line through the middle of the view, horizontally or vertically, with dash
 * length, gap, thickness and color read from XML attributes when the view is constructed. The
 * attributes are read once and built into a single Paint, and there are no setters for them.
 */
package ru.garnetix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import ru.garnetix.common.R;

public class DividerView extends View {
    private static final int HORIZONTAL = 0;

    private int dashGap;
    private int dashLength;
    private int dashThickness;
    private int color;
    private int orientation;

    private Paint paint;

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readArguments(context, attrs);
        setupPaint();
    }

    private void readArguments(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);

        try {
            // Defaults are raw pixels, not dp: 5 px dashes, 5 px gaps, a 3 px stroke, black; any
            // orientation value other than 0 draws vertically.
            dashGap = a.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5);
            dashLength = a.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5);
            dashThickness = a.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3);
            color = a.getColor(R.styleable.DividerView_color, Color.BLACK);
            orientation = a.getInt(R.styleable.DividerView_orientation, HORIZONTAL);
        } finally {
            // The TypedArray is recycled even if a read throws.
            a.recycle();
        }
    }

    private void setupPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dashThickness);
        // Intervals alternate on and off lengths, starting with a dash at phase 0, e.g. 5 px drawn
        // then 5 px skipped.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (orientation == HORIZONTAL) {
            // The stroke is centered on the path, so a 3 px line at center 10 covers about 8.5 to
            // 11.5.
            float center = getHeight() * 0.5f;
            Path path = new Path();
            path.moveTo(0, center);
            path.lineTo(getWidth(), center);
            canvas.drawPath(path, paint);
        } else {
            float center = getWidth() * 0.5f;
            Path path = new Path();
            path.moveTo(center, 0);
            path.lineTo(center, getHeight());
            canvas.drawPath(path, paint);
        }
    }
}
