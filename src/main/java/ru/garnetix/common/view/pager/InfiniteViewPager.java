/*
 * ViewPager that starts at page OFFSET so that pages exist on both sides. Outside six-row mode it
 * sizes itself to rows times the model's item height and reports each height change. The model and
 * row count must be supplied before the first measure, because onMeasure reads both.
 */
package ru.garnetix.common.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.garnetix.common.entity.CalendarModel;

public class InfiniteViewPager extends ViewPager {

    public static final int OFFSET = 1000;
    private CalendarModel model;
    private int viewHeight;
    private int rows;
    private HeightChangeListener heightChangeListener;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Every new adapter starts at OFFSET, the page MonthChangeListener also starts from.
        setCurrentItem(OFFSET);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = rows * model.itemHeight;
        // Example: with itemHeight 100, a change from 5 to 6 rows reports 500 and 600, then stores
        // 600.
        if (!model.isSixMonth() && height != viewHeight) {
            notifyHeightChanged(viewHeight, height);
            if (viewHeight == 0)
                getLayoutParams().height = height;
            viewHeight = height;
        }
        // In six-row mode the block above never runs, so the height is fixed here once, on the
        // first measure.
        if (viewHeight == 0) {
            viewHeight = rows * model.itemHeight;
            getLayoutParams().height = viewHeight;
        }
        // Remeasures at exactly viewHeight so the pages take the row-based height.
        if (!model.isSixMonth())
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY));
    }

    private void notifyHeightChanged(int oldHeight, int newHeight) {
        if (heightChangeListener != null)
            heightChangeListener.onHeightChange(oldHeight, newHeight);
    }

    public void setHeightChangeListener(HeightChangeListener listener) {
        heightChangeListener = listener;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setModel(CalendarModel model) {
        this.model = model;
    }
}
