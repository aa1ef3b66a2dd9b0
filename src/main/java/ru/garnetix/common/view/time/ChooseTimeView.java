/*
 * Hosts a single child, sized to this view's full given height less the child's own top and bottom
 * padding, and places it at the left edge offset by that padding. Its own size is exactly the
 * incoming spec sizes.
 */
package ru.garnetix.common.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ChooseTimeView extends ViewGroup {

    public ChooseTimeView(Context context) {
        super(context);
    }

    public ChooseTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Expects at least one child; with none, getChildAt(0) is null and the next call throws.
        View child = getChildAt(0);

        if(child.getVisibility() == VISIBLE) {
            int top = child.getPaddingTop();
            int bottom = child.getPaddingBottom();
            // Width is left unspecified so the child picks its own; a 144 px height with 8 px
            // paddings gives the child exactly 128.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height - bottom - top, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        int width = child.getMeasuredWidth();
        int height = b - t;
        // The child keeps its measured width and spans from its top padding down to the height
        // minus its bottom padding.
        child.layout(0, child.getPaddingTop(), width, height - child.getPaddingBottom());
    }
}
