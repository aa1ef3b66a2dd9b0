package ru.garnetix.common.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DayTimeView extends ViewGroup {

    private int oldWidthMeasureSize;
    private int oldNumRows;

    public DayTimeView(Context context) {
        super(context);
    }

    public DayTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(getVisibility() == View.GONE) return;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The measurement is cached by width. The same width reuses the last size until setNumRows
        // clears the cache on the next reload.
        if(oldWidthMeasureSize == widthSize) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
            return;
        }
        oldWidthMeasureSize = widthSize;
        int heightSize = 0;
        // The width is rounded down to a multiple of 4, e.g. 1081 becomes 1080.
        int rowWidth = widthSize/4;
        int heightSpec;
        widthSize = rowWidth*4;
        int widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        // This height spec is a quarter of the width. DayTimeLine ignores it and sets its own
        // height.
        heightSpec = MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY);
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only VISIBLE children add height, but onLayout still stacks every child.
            if(child.getVisibility() == View.VISIBLE) {
                measureChild(child, widthSpec, heightSpec);
                heightSize += child.getMeasuredHeight();
            }
        }
        setMeasuredDimension(widthSize + 2, heightSize);
    }

    public DayTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int top = 0;
        for (int i = 0; i < count; i++) {
            // Every child must be a DayTimeLine or the cast throws.
            DayTimeLine child = (DayTimeLine) getChildAt(i);
            int height = child.getMeasuredHeight();
            int bottom = top + height;
            child.layout(0, top, r - l, bottom);
            top = bottom;
        }
    }

    /**
     * Each reload clears the cached width so the next measure runs in full: a row may change
     * between one and two lines even when the row count stays.
     */
    public void setNumRows(int numRows) {
        oldWidthMeasureSize = 0;
        oldNumRows = numRows;
    }
}
