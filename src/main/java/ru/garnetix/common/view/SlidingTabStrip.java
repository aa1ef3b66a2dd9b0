package ru.garnetix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of tabs that draws an indicator under the selected tab. While the pager scrolls, the
 * indicator slides between the current tab and the next one.
 */
class SlidingTabStrip extends LinearLayout {

    private final Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    /**
     * Height of the indicator in px, measured up from the bottom edge.
     */
    void setHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    void setColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    /**
     * position is the tab the pager is leaving, offset (0..1) how far it has moved to the next one.
     */
    void scrollPage(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    void setSelectedPosition(int position) {
        selectedPosition = position;
        selectionOffset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = getChildAt(selectedPosition);
        if (selected == null) return;
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = getChildAt(selectedPosition + 1);
        if (selectionOffset > 0f && next != null) {
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
