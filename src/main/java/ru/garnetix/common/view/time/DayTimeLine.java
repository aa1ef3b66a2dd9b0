/*
 * Lays out one row of a time picker. Child 0 is a label in the first quarter of the width, and up
 * to six further children fill the other three quarters, three per line. With lines set to 2, the
 * measured height doubles and children 4 to 6 go on a second line below children 1 to 3. setLines
 * only stores the value, which takes effect on the next measure and layout.
 */
package ru.garnetix.common.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;

public class DayTimeLine extends ViewGroup {

    /**
     * The height of every cell, read from the 48dp dimension when the view is created.
     */
    private final int itemHeight = Garnetix.getDimen(R.dimen.sub_toolbar_height_48dp);

    /**
     * Only the value 2 changes the layout; the default 0 gives one line.
     */
    private int lines;

    public DayTimeLine(Context context) {
        super(context);
    }

    public DayTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayTimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowHeight = 0;
        //label
        View label = getChildAt(0);
        label.measure(MeasureSpec.makeMeasureSpec(width/4, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        for(int i = 1; i < getChildCount(); i++) {
            int row = ((i - 1)/3) + 1;
            View item = getChildAt(i);
            if(item.getVisibility() != View.GONE) {
                // Each item gets a quarter of the width; with width 1000 the bounds are 250 to
                // 500, so the item is 250 wide.
                int left = row*width/4;
                int right = (row + 1)*width/4;
                item.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                if(item.getMeasuredHeight() > rowHeight)
                    rowHeight = item.getMeasuredHeight();
            }
        }
        // The height is that of the tallest visible item, doubled for two lines.
        if(lines == 2)
            rowHeight = rowHeight*2;
        setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                rowHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // Each line gets half the laid-out height: 96 gives 48, and child 4 lands at 250,48 to
        // 500,96.
        if(lines == 2) height = height/2;
        int width = r - l;
        //label
        getChildAt(0).layout(0, 0,  width/4, height);
        for(int i = 1; i < getChildCount(); i++) {
            int position = i;
            if(i > 3) position = position - 3;
            View item = getChildAt(i);
            int row = (i-1)/3;
            int left = position*width/4;
            int right = (position + 1)*width/4;
            if(row == 0)
                item.layout(left, 0, right, height);
            else
                item.layout(left, height, right, height*2);
        }
    }

    public TextView getLabel() {
        return (TextView) getChildAt(0);
    }

    /**
     * Index 0 is the label itself, so items start at 1; the view returned is the time_spinner
     * inside that child.
     */
    public TextView getLabelAt(int position) {
        return getChildAt(position).findViewById(R.id.time_spinner);
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public int getLines() {
        return lines;
    }
}
