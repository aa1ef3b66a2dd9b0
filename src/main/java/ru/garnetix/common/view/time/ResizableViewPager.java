/*
 * Sizes the pager to the line count of the page now shown, at one 48dp item per line. It measures
 * once normally, finds the MultiEntryTimeView whose pagerPosition matches the current item, and
 * measures again with that height as an exact spec.
 */
package ru.garnetix.common.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;

///поскольку нам нужно, чтобы рамер ViewPager'а оставался фиксированным, при это в зависимости от
///количества строк выбора времени
public class ResizableViewPager extends ViewPager {

    private final int itemHeight = Garnetix.getDimen(R.dimen.sub_toolbar_height_48dp);

    public ResizableViewPager(Context context) {
        super(context);
    }

    public ResizableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int viewHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MultiEntryTimeView timeView = getCurrentView(getCurrentItem());
        // With no matching page, or a page with no lines, the first, ordinary measure stands.
        if(timeView == null) return;
        int rowCount = timeView.getLineCount();
        if(rowCount == 0) return;
        int height = itemHeight*rowCount;
        // Layout params are set only the first time a height is found; later changes update
        // viewHeight and apply through the exact spec. For example, 3 lines of 144 px give 432.
        if(height != viewHeight) {
            if(viewHeight == 0)
                getLayoutParams().height = height;
            viewHeight = height;
        }
        if(viewHeight == 0) {
            viewHeight = rowCount*itemHeight;
            getLayoutParams().height = viewHeight;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    public MultiEntryTimeView getCurrentView(int currentItem) {
        for(int i = 0; i < getChildCount(); i++) {
            // Every child is cast, so each must be a MultiEntryTimeView; null comes back when no
            // child's pagerPosition matches.
            MultiEntryTimeView child = (MultiEntryTimeView) getChildAt(i);
            if(child.pagerPosition == currentItem)
                return child;
        }
        return null;
    }

}
