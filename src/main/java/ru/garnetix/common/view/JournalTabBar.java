/*
 * Horizontal RecyclerView of tabs that paints an accent rectangle under the item at
 * selectedPosition and a border along its bottom edge. initScroll and setSelectedPosition set the
 * selection directly, while scrollToTab, driven by pager progress, scrolls the selected item into
 * view near the edge it crossed. An adapter must be set before scrollToTab runs, since it reads
 * getAdapter()'s item count.
 */
package ru.garnetix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ru.garnetix.common.Garnetix;
import ru.garnetix.common.R;

public class JournalTabBar extends RecyclerView {
    private static final int TITLE_OFFSET_DIPS = 24;

    private int selectedPosition;
    /**
     * The indicator is 48 dp tall, so for items of that height it fills the whole tab; the bottom
     * border starts at 0 px, which gives its rectangle no area.
     */
    private int indicatorHeight = (int) (Garnetix.getDensity() * 48.0f);
    private int bottomBorderHeight = (int) (Garnetix.getDensity() * 0.0f);
    private int titleOffset;
    private int itemWidth;
    private LinearLayoutManager layoutManager;
    private Paint bottomBorderPaint;
    private Paint indicatorPaint;

    public JournalTabBar(Context context) {
        this(context, null);
    }

    public JournalTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JournalTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // itemWidth, taken from a dimension resource, is used as each tab's width when computing
        // edge offsets.
        itemWidth = (int) context.getResources().getDimension(R.dimen.sub_toolbar_height_48dp);
        titleOffset = (int) (TITLE_OFFSET_DIPS * Garnetix.getDensity());

        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(Garnetix.getClr(R.color.selected_color));

        indicatorPaint = new Paint();
        indicatorPaint.setColor(Garnetix.getClr(R.color.colorAccent));
    }

    public void initScroll(int offset) {
        layoutManager.scrollToPosition(offset);
        // Jumps without animation and marks that position as selected; invalidate redraws the
        // indicator.
        selectedPosition = offset;
        invalidate();
    }

    /**
     * Sets the scroll position to the current tab based on inputs from the ViewPager.
     *
     * @param tabIndex     Index of the tab that is currently being scrolled by the view pager.
     * @param offsetFactor How far along the scroll the view pager currently is (0.0 - 1.0)
     *
     */
    public void scrollToTab(int tabIndex, float offsetFactor) {
        if (tabIndex == -1) {
            return;
        }

        final int tabStripChildCount = getAdapter().getItemCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        // Tab 0 at rest leaves scroll and selection unchanged; nothing changes either when no item
        // is fully visible, because the find methods then return -1.
        if (tabIndex > 0 || offsetFactor > 0.0f) {
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            if (first != -1 && last != -1) {
                selectedPosition = tabIndex;
                if (tabIndex <= first) {
                    // Places the tab's left edge titleOffset px from the start.
                    layoutManager.scrollToPositionWithOffset(tabIndex, titleOffset);
                }
                if (tabIndex >= last) {
                    // Right-aligns the tab with titleOffset of margin, e.g. width 1080, itemWidth
                    // 144, titleOffset 72 gives 864; when first == last == tabIndex this call runs
                    // after the previous one and wins.
                    layoutManager.scrollToPositionWithOffset(tabIndex, getWidth() - itemWidth - titleOffset);
                }
                if (tabIndex > first && tabIndex < last) {
                    scrollInsideArea();
                }
                if (tabIndex < first && tabIndex > last) {
                    scrollFromInvisibleArea(tabIndex, first, last);
                }

                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    private void scrollInsideArea() {

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        invalidate();
    }

    private void scrollFromInvisibleArea(int tabIndex, int first, int last) {
        // Chooses the nearer edge by index distance: a tab closer to first is placed itemWidth
        // from the start, otherwise it is right-aligned as in scrollToTab.
        int offsetFromFirst = Math.abs(tabIndex - first);
        int offsetFromLast = Math.abs(tabIndex - last);
        if (offsetFromFirst < offsetFromLast) {
            layoutManager.scrollToPositionWithOffset(tabIndex, itemWidth);
        } else {
            layoutManager.scrollToPositionWithOffset(tabIndex, getWidth() - itemWidth - titleOffset);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight();
        final int tabCount = getLayoutManager().getChildCount();
        View selectedTitle = layoutManager.findViewByPosition(selectedPosition);
        // No indicator is drawn when the selected item is not laid out, e.g. when it is scrolled
        // off screen.
        if (tabCount > 0 && selectedTitle != null) {
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
        // Border along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderHeight, getWidth(), height, bottomBorderPaint);
    }

}
